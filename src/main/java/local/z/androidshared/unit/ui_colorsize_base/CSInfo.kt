/*
 * Themed background description that becomes a GradientDrawable on demand. Colour names are
 * resolved when createDrawable runs, so building it again after a theme change picks up the new
 * colours.
 */
package local.z.androidshared.unit.ui_colorsize_base

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import local.z.androidshared.tools.ColorTool

/**
 * 背景配置：主题颜色名（或 "#aarrggbb"）、统一圆角、描边颜色名和宽度、阴影、四角圆角、是否圆形。
 * 四角圆角有一个大于0时取四角，否则取统一圆角。
 */
data class CSInfo(
    var colorName: String,
    var radius: Float = 0f,
    var borderColorName: String? = null,
    var borderWidth: Int = 0,
    var shadowRadius: Float = 0f,
    var topLeftRadius: Int = 0,
    var topRightRadius: Int = 0,
    var bottomRightRadius: Int = 0,
    var bottomLeftRadius: Int = 0,
    var isCircle: Boolean = false
) {
    /** 背景色透明度 0~1 */
    var alpha = 1f

    fun radius(r: Int): CSInfo {
        radius = r.toFloat()
        return this
    }

    /** 按当前主题取色生成背景；fullRound 时圆角为高度的一半 */
    fun createDrawable(height: Int = 0, fullRound: Boolean = false): GradientDrawable {
        val d = GradientDrawable()
        val c = color(colorName)
        // alpha only changes the colour when it is below 1; for example, 0.5 goes through
        // ColorTool.withAlpha.
        d.setColor(if (alpha < 1f) ColorTool.withAlpha(c, alpha) else c)
        val corners = intArrayOf(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
        // Shape precedence: circle, then full round, then per-corner radii, then the single
        // radius.
        when {
            isCircle -> d.shape = GradientDrawable.OVAL
            // With height left at its default of 0, full round gives square corners.
            fullRound -> d.cornerRadius = height / 2f
            // Each corner takes two slots (x and y radius), so it / 2 maps the 8 slots to
            // top-left, top-right, bottom-right and bottom-left. For example, corners 10,0,0,10
            // round only the left side.
            corners.any { it > 0 } -> d.cornerRadii = FloatArray(8) { corners[it / 2].toFloat() }
            else -> d.cornerRadius = radius
        }
        val border = borderColorName
        // A stroke is drawn only when a border colour name and a positive width are both set.
        if (border != null && borderWidth > 0) d.setStroke(borderWidth, color(border))
        return d
    }

    companion object {
        /** 主题颜色名经 ColorTool 取当前色；"#" 开头的按颜色值解析 */
        @JvmStatic
        fun color(name: String): Int =
            if (name.startsWith("#")) Color.parseColor(name) else ColorTool.getNowColor(name)
    }
}
