/*
 * ListView measured with AT_MOST and a very large height, so it measures all of its rows and
 * leaves scrolling to its parent.
 */
package local.z.androidshared.unit

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * 不自己滚动、按全部条目撑开高度的列表（放在可滚动的卡片里）。
 */
open class NListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ListView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
