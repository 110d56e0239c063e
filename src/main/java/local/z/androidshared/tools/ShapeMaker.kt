package local.z.androidshared.tools

import android.graphics.drawable.GradientDrawable
import local.z.androidshared.dp

object ShapeMaker {
    fun createShape(color: Int, radius: Float = 0f): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius
    }

    fun createRect(color: Int, radius: Int): GradientDrawable = createShape(color, radius.toFloat())

    /** A filled circle of the given diameter. */
    fun createCircle(color: Int, size: Int): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
        setSize(size, size)
    }

    /** An outline of dashes (dash[0] long, dash[1] apart) with rounded corners. */
    fun createDottedRect(color: Int, radius: Int, dash: FloatArray, strokeWidth: Float): GradientDrawable = GradientDrawable().apply {
        cornerRadius = radius.toFloat()
        setStroke(strokeWidth.toInt().coerceAtLeast(1), color, dash[0], dash[1])
    }

    /** A text cursor, 2dp wide, in the theme colour of that name. */
    fun createCursor(colorName: String): GradientDrawable = GradientDrawable().apply {
        setColor(ColorTool.getNowColor(colorName))
        setSize(2.dp(), 0)
    }
}
