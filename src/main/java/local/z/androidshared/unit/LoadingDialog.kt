/*
 * Dialog holding a 35dp JuhuaView on a transparent window. Touching outside does not dismiss it,
 * but back still cancels it under the Dialog default.
 */
package local.z.androidshared.unit

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import local.z.androidshared.dp

/**
 * 加载中的对话框：居中的菊花圈，返回键可取消。
 */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(JuhuaView(activity), ViewGroup.LayoutParams(dp(35), dp(35)))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }
}
