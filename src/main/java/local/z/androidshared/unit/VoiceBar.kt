package local.z.androidshared.unit

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import java.lang.ref.WeakReference

/**
 * Stand-in for the voice input bar: speech recognition (Baidu speech) is not available in this build,
 * so the bar stays hidden and only remembers which input box it would type into and for what.
 */
class VoiceBar(context: Context) : LinearLayout(context) {
    var target: WeakReference<EditText>? = null
    var status: Enum<*>? = null

    /** 语音结果要写入的输入框及其用途 */
    fun setFocus(edit: EditText, status: Enum<*>) {
        target = WeakReference(edit)
        this.status = status
    }
}
