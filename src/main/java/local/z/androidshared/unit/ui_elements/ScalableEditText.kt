/*
 * An EditText whose text size is scaled once, at construction, by FontTool.txtScale. Its setters
 * take theme colour names for the text and hint, and a drawable resource for a leading icon.
 */
package local.z.androidshared.unit.ui_elements

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import local.z.androidshared.tools.FontTool
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_colorsize_base.ui.CSEditText

/**
 * 字号随用户字体缩放的输入框，文字和提示颜色取主题颜色名。
 */
open class ScalableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CSEditText(context, attrs) {

    init {
        // textSize is the XML or default size in px. For example, 42 px at scale 1.2 becomes 50.4
        // px. A later scale change is not applied.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * FontTool.txtScale)
    }

    fun setTextColorName(colorName: String) {
        setTextColor(CSInfo.color(colorName))
    }

    fun setHintColorName(colorName: String) {
        setHintTextColor(CSInfo.color(colorName))
    }

    /** 输入框前面的图标 */
    fun setIconRes(resId: Int) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
    }
}
