/*
 * Paints nothing and reports w by h as its intrinsic size, so a layout that sizes a drawable by
 * its intrinsic bounds, such as a LinearLayout divider, keeps that much empty space.
 */
package local.z.androidshared.unit.ui_colorsize_base.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** 透明的占位图（如 LinearLayout 的间隔分隔线），只有固有宽高 */
open class AlphaDrawable(private val w: Int, private val h: Int) : Drawable() {
    override fun draw(canvas: Canvas) {}
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSPARENT
    override fun getIntrinsicWidth() = w
    override fun getIntrinsicHeight() = h
}
