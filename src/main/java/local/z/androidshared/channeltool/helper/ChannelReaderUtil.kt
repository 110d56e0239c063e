package local.z.androidshared.channeltool.helper

import android.content.Context
import java.util.zip.ZipFile

/**
 * Reads the sales channel written into the installed package (its ZIP comment); null when it holds none.
 */
object ChannelReaderUtil {
    fun getChannel(context: Context): String? = try {
        ZipFile(context.applicationInfo.sourceDir).use { it.comment }?.trim()?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }
}
