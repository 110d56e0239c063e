/*
 * Shows a short toast from any thread by posting to the main thread; nothing shows when
 * Shared.getInstance() returns null.
 */
package local.z.androidshared.unit

import android.widget.Toast
import local.z.androidshared.Shared
import local.z.androidshared.tools.ThreadTool

/**
 * 在主线程弹出短提示。
 */
object Ctoast {
    @JvmStatic
    fun show(msg: String) {
        ThreadTool.postMain {
            Shared.getInstance()?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
        }
    }
}
