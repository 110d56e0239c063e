/*
 * Overlay with three states, all routed through the private show: loading (spinner, empty text),
 * nothing, and wrong. Each state makes the overlay visible, and showCont hides the whole overlay.
 * The label's tag records the state. A click on the full-size label runs the retry listener only
 * when that tag is "wrong".
 */
package local.z.androidshared.unit

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import local.z.androidshared.ColorShared
import local.z.androidshared.dp
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_colorsize_base.CSView

/**
 * 盖在列表上的加载状态：加载中（菊花圈）、无内容、出错（点一下重试），showCont 时隐藏露出内容。
 * type 为所盖列表的样式（0 通用，1 简洁，2 诗文/名句，5 古籍）。
 */
open class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), CSView {
    override val csBg = CSView.Bg(this)
    var type = 0
    private var listener: (() -> Unit)? = null
    private val juhua = JuhuaView(context)
    private val label = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(juhua, LayoutParams(dp(35), dp(35), Gravity.CENTER))
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The label fills the overlay, so a tap anywhere counts, but taps in the loading or
        // nothing state do nothing.
        label.setOnClickListener { if (label.tag == "wrong") listener?.invoke() }
    }

    /** 出错后点击重试时调用 */
    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setCsInfo(info: CSInfo) = setBg(info)

    fun showCont() {
        visibility = GONE
    }

    /** 加载中；transparent 时不盖背景，露出下面已有的内容 */
    @JvmOverloads
    fun showLoad(transparent: Boolean = false) {
        show(true, "", "")
        // With transparent, the background is cleared. A later showLoad(false) rebuilds it from
        // csBg, which draws nothing unless a background was set earlier.
        if (transparent) background = null else csBg.apply()
    }

    fun showNothing() = show(false, "暂无内容", "nothing")

    /**
     * A custom message gets the retry hint on a second line; an empty one uses the default text.
     */
    fun showWrong(msg: String = "") = show(false, if (msg.isEmpty()) "加载失败，点击重试" else "$msg\n点击重试", "wrong")

    private fun show(loading: Boolean, text: String, tag: String) {
        visibility = VISIBLE
        juhua.visibility = if (loading) VISIBLE else GONE
        label.text = text
        label.tag = tag
        label.setTextColor(CSInfo.color(ColorShared.Name.black999.name))
    }
}
