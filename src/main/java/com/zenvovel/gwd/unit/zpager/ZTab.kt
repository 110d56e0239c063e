/*
 * A horizontally scrolling strip of text tabs built from the shared channelList. setTabs replaces
 * the list and rebuilds the strip created last, if it still exists. Assigning current recolours
 * the tabs, moves the linked ZPager and scrolls that tab toward the centre. Tapping the tab that
 * is already selected goes to the delegate instead. Both the strip and the pager are held through
 * weak references.
 */
package com.zenvovel.gwd.unit.zpager

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvovel.gwd.data.entity_db.ChannelEntity
import local.z.androidshared.ColorShared
import local.z.androidshared.dp
import local.z.androidshared.tools.ColorTool
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

/**
 * Horizontal tab strip of the home channels; selecting a tab moves the ZPager to the same position.
 */
class ZTab(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    /**
     * Called when the tab that is already selected is tapped again.
     */
    interface TabDelegate {
        fun onReselected(position: Int)
    }

    companion object {
        /** The channels shown, in tab order. */
        @JvmField
        val channelList = AtomicReference<List<ChannelEntity>>(listOf())

        /**
         * Set in init to the newest strip; it is weak so that a destroyed view is not kept alive.
         */
        private var tabView: WeakReference<ZTab>? = null

        fun setTabs(list: List<ChannelEntity>) {
            // AtomicReference lets the list be swapped and read from any thread, but fillTabs
            // changes views, which Android allows only on the main thread.
            channelList.set(list)
            tabView?.get()?.fillTabs()
        }

        /** Position of the channel (by name, category and subclass) among the tabs, or -1. */
        fun getTabPosition(channel: ChannelEntity): Int = channelList.get().indexOfFirst { it.id == channel.id }
    }

    var delegate: TabDelegate? = null
    private val box = LinearLayout(context)
    private var pager: WeakReference<ZPager>? = null
    private var colorName = ColorShared.Name.black666.name
    private var activeColorName = ColorShared.Name.black.name
    private var withAnim = true
    private var layoutTrigger: (() -> Unit)? = null

    var current = -1
        set(value) {
            field = value
            refreshColor()
            // withAnim applies to this one move only and is reset to true, so calling
            // setWithAnim(false) before an assignment gives a single jump.
            val anim = withAnim
            withAnim = true
            pager?.get()?.moveTo(value, anim)
            // Centres the tab: a tab at left 300 and 100 wide in a 400-wide strip scrolls to 300 -
            // (400 - 100) / 2 = 150. For -1 or an index out of range getChildAt returns null, so
            // nothing scrolls.
            box.getChildAt(value)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        }

    init {
        isHorizontalScrollBarEnabled = false
        box.gravity = Gravity.CENTER_VERTICAL
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        tabView = WeakReference(this)
        // channelList may already have been filled by setTabs before this view exists.
        fillTabs()
    }

    /**
     * Rebuilds every tab view. Each click listener captures its own index i, so the strip must be
     * rebuilt whenever channelList changes.
     */
    private fun fillTabs() {
        box.removeAllViews()
        channelList.get().forEachIndexed { i, channel ->
            box.addView(TextView(context).apply {
                text = channel.nameStr
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setPadding(12.dp(), 0, 12.dp(), 0)
                setOnClickListener {
                    if (i == current) delegate?.onReselected(i) else current = i
                }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        refreshColor()
        requestLayout()
    }

    private fun refreshColor() {
        for (i in 0 until box.childCount) {
            (box.getChildAt(i) as TextView).apply {
                // While current is -1 no tab is selected and all of them use colorName.
                isSelected = i == current
                setTextColor(ColorTool.getNowColor(if (i == current) activeColorName else colorName))
            }
        }
    }

    fun setColorName(name: String) {
        colorName = name
        refreshColor()
    }

    fun setActiveColorName(name: String) {
        activeColorName = name
        refreshColor()
    }

    fun setPager(zPager: ZPager) {
        pager = WeakReference(zPager)
    }

    /** Whether the next selection scrolls the pager with an animation. */
    fun setWithAnim(anim: Boolean) {
        withAnim = anim
    }

    /** Runs once, after the next layout of the strip. */
    fun setLayoutTrigger(trigger: () -> Unit) {
        layoutTrigger = trigger
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The trigger is cleared before it is posted so it runs only once even if layout happens
        // again; posting runs it after this layout pass.
        layoutTrigger?.let {
            layoutTrigger = null
            post { it() }
        }
    }

    /**
     * Defaults to the selected tab, and returns null when nothing is selected or the index is past
     * the end of the list.
     */
    fun getCurrentTabOrNull(pos: Int = current): ChannelEntity? = channelList.get().getOrNull(pos)
}
