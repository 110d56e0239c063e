/*
 * Paints a two-stop linear gradient as the view's background, from the theme colour named
 * colorName to the one named colorName2, in the chosen orientation. Each setter stores its value
 * and rebuilds the background at once, so the setters may be called in any order. There is no
 * gradient until one of them is called.
 */
package local.z.androidshared.unit.ui_colorsize_base.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import local.z.androidshared.unit.ui_colorsize_base.CSInfo

/** 由主题颜色 colorName 渐变到 colorName2 的背景 */
open class ColorGradientView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var orientation = GradientDrawable.Orientation.TOP_BOTTOM
    private var colorName = ""
    private var colorName2 = ""

    fun setOrientation(orientation: GradientDrawable.Orientation) {
        this.orientation = orientation
        refresh()
    }

    fun setColorName(colorName: String) {
        this.colorName = colorName
        refresh()
    }

    fun setColorName2(colorName: String) {
        this.colorName2 = colorName
        refresh()
    }

    /**
     * Builds a new GradientDrawable on each call rather than changing the current one; colorName
     * is the start colour.
     */
    private fun refresh() {
        background = GradientDrawable(orientation, intArrayOf(CSInfo.color(colorName), CSInfo.color(colorName2)))
    }
}
