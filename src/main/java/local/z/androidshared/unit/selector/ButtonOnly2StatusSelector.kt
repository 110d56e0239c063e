/*
 * TextView whose background is a state list of two rounded shapes built from one colour and
 * radius.
 */
package local.z.androidshared.unit.selector

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.TextView
import local.z.androidshared.tools.ColorTool

/**
 * 只有两种状态的按钮：可用时为给定底色，不可用时为半透明底色。
 */
open class ButtonOnly2StatusSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    fun setSelectorBgColor(color: Int, radius: Int) {
        fun shape(c: Int) = GradientDrawable().apply {
            setColor(c)
            cornerRadius = radius.toFloat()
        }
        background = StateListDrawable().apply {
            // The disabled entry must come first: StateListDrawable uses the first matching entry,
            // and the empty state set matches every state. The disabled state shows the colour at
            // 40% alpha.
            addState(intArrayOf(-android.R.attr.state_enabled), shape(ColorTool.withAlpha(color, 0.4f)))
            addState(intArrayOf(), shape(color))
        }
    }
}
