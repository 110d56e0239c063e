/*
 * A LinearLayout that is a CSView and can draw solid dividers in a theme colour between its
 * children.
 */
package local.z.androidshared.unit.ui_colorsize_base.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_colorsize_base.CSView

open class ColorLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), CSView {
    override val csBg = CSView.Bg(this)
    /**
     * Read only when setDividerColorName builds the drawable, so it must be set before that call.
     */
    private var dividerThickness = 1

    /** 分隔线粗细（px），在 setDividerColorName 时生效 */
    fun setDividerThickness(px: Int) {
        dividerThickness = px
    }

    /** 子视图之间画主题色分隔线 */
    fun setDividerColorName(colorName: String) {
        dividerDrawable = GradientDrawable().apply {
            setColor(CSInfo.color(colorName))
            // Both sides take the thickness because a vertical layout reads the divider's height
            // and a horizontal one its width.
            setSize(dividerThickness, dividerThickness)
        }
        // Keeps any begin or end divider choice already made.
        if (showDividers == SHOW_DIVIDER_NONE) showDividers = SHOW_DIVIDER_MIDDLE
    }
}
