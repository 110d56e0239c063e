package local.z.androidshared.tools

import android.content.Context
import android.content.res.Configuration

object SystemTool {
    /** The phone is in dark (night) mode. */
    fun isInNight(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
