/*
 * Interface for views that keep their themed background in a Bg helper. Every setBg variant ends
 * in Bg.set, which stores the CSInfo and redraws it at once.
 */
package local.z.androidshared.unit.ui_colorsize_base

import android.view.View

/**
 * 按主题颜色名设背景的视图（Color* 系列与 Scalable* 系列共用）。
 */
interface CSView {
    val csBg: Bg

    fun setBg(info: CSInfo, fullRound: Boolean = false) = csBg.set(info, fullRound)

    fun setBg(colorName: String, radius: Int = 0, alpha: Float = 1f) =
        csBg.set(CSInfo(colorName, radius.toFloat()).also { it.alpha = alpha }, false)

    fun setBgColorName(colorName: String) = setBg(colorName)

    /** 两端半圆的背景 */
    fun setFullRoundBg(colorName: String) = csBg.set(CSInfo(colorName), true)

    /** 记下背景配置；全圆角时随高度变化重画 */
    class Bg(private val view: View) : View.OnLayoutChangeListener {
        var info: CSInfo? = null
        var fullRound = false

        init {
            // Each Bg created adds its own layout listener to the view.
            view.addOnLayoutChangeListener(this)
        }

        fun set(info: CSInfo, fullRound: Boolean) {
            this.info = info
            this.fullRound = fullRound
            apply()
        }

        fun apply() {
            // Nothing is drawn until set has supplied an info.
            val i = info ?: return
            view.background = i.createDrawable(view.height, fullRound)
            // Elevation is set only for a positive shadowRadius, so a later info without a shadow
            // leaves the earlier elevation in place.
            if (i.shadowRadius > 0) view.elevation = i.shadowRadius
        }

        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            // Only full-round backgrounds depend on height, so only they are rebuilt when the
            // height changes. For example, growing from 40 to 60 px moves the radius from 20 to
            // 30.
            if (fullRound && b - t != ob - ot) apply()
        }
    }
}
