/*
 * Toast-style message built as an AlertDialog on the top activity. It shows a themed, rounded
 * label on a transparent window that does not dim or take focus and sits 80dp above the bottom. A
 * delayed post on the label dismisses it after 2 or 3.5 seconds.
 */
package local.z.androidshared.unit

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import local.z.androidshared.ColorShared
import local.z.androidshared.dp
import local.z.androidshared.tools.AppTool
import local.z.androidshared.unit.ui_colorsize_base.CSInfo

/**
 * 以对话框显示在当前页底部的提示，到时自动关闭；返回这个对话框，没有前台页面时返回 null。
 */
object Toasts {
    /**
     * @param duration 0 短（2 秒），其它为长（3.5 秒）
     * @param textSize 字号（sp）
     */
    @JvmStatic
    @JvmOverloads
    fun show(msg: String, duration: Int = 0, textSize: Int = 14): AlertDialog? {
        val act = AppTool.topActivity ?: return null
        // A finishing activity cannot host a new dialog window, so the call returns null.
        if (act.isFinishing) return null
        val label = TextView(act).apply {
            text = msg
            this.textSize = textSize.toFloat()
            setTextColor(CSInfo.color(ColorShared.Name.background.name))
            setPadding(dp(15), dp(8), dp(15), dp(8))
            background = CSInfo(ColorShared.Name.black.name, dp(5).toFloat()).createDrawable()
        }
        val dialog = AlertDialog.Builder(act).setView(label).create()
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Because the window is not focusable, key events and the keyboard stay with the
            // screen underneath.
            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply { y = dp(80) }
        }
        dialog.show()
        // The check skips a dialog that was already closed or whose activity is finishing by the
        // time the delay ends.
        label.postDelayed({ if (dialog.isShowing && !act.isFinishing) dialog.dismiss() }, if (duration == 0) 2000L else 3500L)
        return dialog
    }
}
