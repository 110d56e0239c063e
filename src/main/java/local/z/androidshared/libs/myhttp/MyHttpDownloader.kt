package local.z.androidshared.libs.myhttp

import local.z.androidshared.ConstShared
import local.z.androidshared.mylog
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object MyHttpDownloader {
    /**
     * Downloads url (resolved against ConstShared.URL_BASE) to destPath on the calling thread; a
     * file already there is kept unless overwrite. True when the file is there afterwards.
     */
    fun downloadWithScope(url: String, destPath: String, overwrite: Boolean, widgetId: Int): Boolean {
        val dest = File(destPath)
        if (dest.exists() && !overwrite) return true
        val tmp = File("$destPath.tmp")
        var conn: HttpURLConnection? = null
        return try {
            conn = URL(ConstShared.resolveUrl(url)).openConnection() as HttpURLConnection
            if (conn.responseCode != HttpURLConnection.HTTP_OK) return false
            dest.parentFile?.mkdirs()
            conn.inputStream.use { input -> tmp.outputStream().use { input.copyTo(it) } }
            tmp.renameTo(dest)
        } catch (e: IOException) {
            mylog("download for widget $widgetId failed: $url")
            tmp.delete()
            false
        } finally {
            conn?.disconnect()
        }
    }
}
