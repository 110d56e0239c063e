/*
 * Colours the refresh spinner with the theme colour swipeLoading each time the layout is attached
 * to a window, so a layout attached again picks up the current colour.
 */
package local.z.androidshared.unit.ui_colorsize_base.ui

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import local.z.androidshared.unit.ui_colorsize_base.CSInfo

/** 下拉刷新圈用主题色 swipeLoading */
open class ColorSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setColorSchemeColors(CSInfo.color("swipeLoading"))
    }
}
