/*
 * Image view clipped to a rounded-rectangle outline, which also clips the background. The outline
 * is read from the view's current width and height whenever it is requested, so the corners follow
 * size changes.
 */
package local.z.androidshared.unit

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

/**
 * 圆角图片：按 setRectRadius 的半径（px）裁去四角（连同背景）。
 */
open class RoundCornerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    /**
     * px is in pixels; calling this again replaces the provider with the new radius.
     */
    fun setRectRadius(px: Int) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, px.toFloat())
            }
        }
        clipToOutline = true
    }
}
