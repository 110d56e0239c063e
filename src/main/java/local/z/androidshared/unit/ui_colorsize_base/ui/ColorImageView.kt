/*
 * An ImageView that is a CSView and can tint its image with a theme colour looked up by name.
 */
package local.z.androidshared.unit.ui_colorsize_base.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_colorsize_base.CSView

open class ColorImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs), CSView {
    override val csBg = CSView.Bg(this)

    /** 图标按主题颜色着色 */
    fun setTintColorName(colorName: String) {
        // valueOf gives a single colour for every state. Nothing here reapplies it, so the tint
        // stays as it was read at this call.
        imageTintList = ColorStateList.valueOf(CSInfo.color(colorName))
    }
}
