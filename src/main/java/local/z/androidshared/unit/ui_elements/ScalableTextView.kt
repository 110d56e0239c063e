/*
 * A TextView that keeps its unscaled size in targetSize and shows targetSize times
 * FontTool.txtScale, so the current scale can be reapplied without compounding. Colour setters
 * take theme colour names, with an optional colour for the selected state.
 */
package local.z.androidshared.unit.ui_elements

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import local.z.androidshared.tools.FontTool
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_colorsize_base.CSView

/**
 * 字号随用户字体缩放（FontTool.txtScale）的文字，颜色取主题颜色名。
 */
open class ScalableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs), CSView {
    override val csBg = CSView.Bg(this)

    /** 未缩放的字号（px） */
    private var targetSize = textSize

    /**
     * targetSize is initialised above this block, so the first scaling starts from the XML or
     * default size.
     */
    init {
        sizeChange()
    }

    /** 设未缩放的字号（px）；lineSpacing 大于0时为行距倍数 */
    @JvmOverloads
    fun setTargetSize(px: Float, lineSpacing: Float = -1f) {
        targetSize = px
        if (lineSpacing > 0) setLineSpacing(0f, lineSpacing)
        sizeChange()
    }

    /** 按当前缩放重设字号 */
    fun sizeChange() {
        // Always computed from targetSize, never from the current textSize, so repeated calls give
        // the same result: 30 px at scale 1.5 is 45 px each time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize * FontTool.txtScale)
    }

    fun setBold(bold: Boolean) {
        setTypeface(Typeface.create(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL))
    }

    /** 文字颜色；给出 selectedColorName 时选中状态用它 */
    @JvmOverloads
    fun setTextColorName(colorName: String, selectedColorName: String? = null) {
        if (selectedColorName == null) {
            setTextColor(CSInfo.color(colorName))
        } else {
            // The selected entry must come first, since the first matching state set wins and the
            // empty set matches every state.
            setTextColor(
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                    intArrayOf(CSInfo.color(selectedColorName), CSInfo.color(colorName))
                )
            )
        }
    }
}
