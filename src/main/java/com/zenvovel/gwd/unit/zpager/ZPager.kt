/*
 * Shows one page per entry of ZTab.channelList side by side, each at index × mChildWidth, and
 * picks the visible page by setting scrollX. Pages are built through the delegate, kept in a
 * cache, and destroyed once they are more than offsetLimit tabs from the current one. moveTo
 * animates with a ValueAnimator. A horizontal drag is intercepted, follows the finger, and on
 * release snaps through mScroller, which computeScroll advances. setTab and delegate must be set
 * before moveTo runs, and the view must be inflated so that onFinishInflate creates mScroller.
 */
package com.zenvovel.gwd.unit.zpager

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.Scroller
import com.zenvovel.gwd.data.entity_db.ChannelEntity
import local.z.androidshared.ConstShared.Category
import local.z.androidshared.ConstShared.Subclass
import local.z.androidshared.mylog
import local.z.androidshared.tools.DisplayTool
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.roundToInt

class ZPager(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {
    /**
     * onCreatePage builds the view for a channel that has no cached page; onScrolledPage receives
     * the target page from moveTo before the scroll animation starts.
     */
    interface PagerDelegate {
        fun onCreatePage(entity: ChannelEntity): ZView
        fun onScrolledPage(page: ZView)
    }

    var mChildWidth = 0
    var mChildHeight = 0
    /**
     * Read with get(), so the tab strip can be collected without a null check failing here; setTab
     * must run before moveTo or a touch release.
     */
    private lateinit var tabView: WeakReference<ZTab>
    lateinit var delegate: PagerDelegate
    var current = 0

    var total = 0 //总页数

    lateinit var mScroller: Scroller
    var downX = 0f
    var downY = 0f
    var lastX = 0f
    var moveX = 0f
    private val pages = mutableMapOf<String, ZView>()
    /**
     * With current 5 and offsetLimit 2, pages 3 to 7 are kept and all others are uninstalled.
     */
    var offsetLimit = 2
    /**
     * Finger travel in pixels, summed over one drag, that a release must exceed to change page.
     */
    var edgeSize = 100

    /**
     * Cache lookup key joins the name, category and subclass names with underscores.
     */
    fun findPage(nameStr: String, category: Category, subclass: Subclass): ZView? {
        return pages["${nameStr}_${category.name}_${subclass.name}"]
    }

    fun getPageOrNull(nameStr: String, category: Category, subclass: Subclass): ZView? = findPage(nameStr, category, subclass)

    fun uninstallPage(tab: ChannelEntity) {
        val page = findPage(tab.nameStr, tab.category, tab.subclass)
        if (page==null) {
            return
        }
        mylog("BPager uninstall:${tab.nameStr} category:${tab.category} subclass:${tab.subclass}")
        val haveParent = page.parent
        if (haveParent is ViewGroup) {
            haveParent.removeView(page)
        }
        // The cache entry is removed by the tab id before the page's own cleanup runs.
        pages.remove(tab.id)
        page.destory()
    }

    fun createOrGetView(position: Int, entity: ChannelEntity) {
        var page = findPage(entity.nameStr, entity.category, entity.subclass)
        if (page == null) {
            page = delegate.onCreatePage(entity)
            addView(page)
            pages[entity.id] = page
        } else if (page.parent == null) {
            // A cached page that was only detached is re-added instead of recreated.
            addView(page)
        }
        // Position 2 with width 1080 places the page from 2160 to 3240.
        val left = position * mChildWidth
        page.layout(left, 0, left + mChildWidth, mChildHeight)
    }

    //屏幕宽度作为每个页面默认宽度
    fun initWidth() {
        mChildWidth = DisplayTool.screenWidth(context)
    }

    fun moveTo(position: Int, withAnimation: Boolean = true) {
        // Position is clamped to the channel list: with 5 channels, 7 becomes 4 and -1 becomes 0.
        total = ZTab.channelList.get().size
        var fixPosition = position
        if (fixPosition > total - 1) fixPosition = total - 1
        if (fixPosition < 0) fixPosition = 0
        current = fixPosition
        tabView.get()?.getCurrentTabOrNull(fixPosition)?.let {
            createOrGetView(fixPosition, it)//确保将要显示的tab被生成
            mylog("BPager scrollTo:${it.id} fixPosition:${fixPosition}")
            pages[it.id]?.let { page -> delegate.onScrolledPage(page) }
        }
        // Pages more than offsetLimit tabs away are destroyed.
        for (i in 0 until total) {
            // Example: fixPosition 1 and offsetLimit 2 uninstall indexes 4 and above, and no lower
            // ones.
            if (i < fixPosition - offsetLimit || i > fixPosition + offsetLimit) {
                ZTab.channelList.get().getOrNull(i)?.let { uninstallPage(it) }
            }
        }
        if (withAnimation) {
            // Runs over 250 ms outside mScroller, so computeScroll does not drive this animation.
            ValueAnimator.ofFloat(scrollX.toFloat(), (fixPosition * mChildWidth).toFloat()).apply {
                duration = 250
                addUpdateListener {
                    scrollX = (it.animatedValue as Float).roundToInt()
                }
            }.start()
        } else {
            scrollX = fixPosition * mChildWidth
        }
    }

    var lastScrollX = 0
    /**
     * Advances the snap that started in onTouchEvent one frame at a time until the Scroller
     * finishes.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (mScroller!!.computeScrollOffset()) {
            scrollTo(mScroller!!.currX, 0)
            invalidate()
        }
    }

    val storePages
        get() = pages.values.toList()

    override fun onDetachedFromWindow() {
        if (!mScroller!!.isFinished) {
            mScroller!!.abortAnimation()
        }
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setWillNotDraw(false)
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        isFocusable = true
        // The only place mScroller is created, so a pager that is not inflated from XML has no
        // scroller.
        mScroller = Scroller(context, SCROLL_INTERPOLATOR)
        initWidth()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var isMove = super.onInterceptTouchEvent(ev)
        if (ev == null) {
            return isMove
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                isMove = false
            }
            MotionEvent.ACTION_MOVE -> {
                val diff_x = ev.x - downX
                val diff_y = ev.y - downY
                // A move is taken from the child only after more than 50 px sideways travel that
                // is at least the vertical travel.
                isMove = abs(diff_x) > 50 && abs(diff_x) >= abs(diff_y)
            }
            MotionEvent.ACTION_UP -> isMove= false
        }
        // Recorded so that the first MOVE in onTouchEvent measures its delta from the last
        // intercepted point.
        lastX = ev.x
        return isMove
    }

    companion object {
        /**
         * Quintic ease-out, f(t) = (t-1)^5 + 1.
         */
        private val SCROLL_INTERPOLATOR = Interpolator { t ->
            val x = t - 1.0f
            // At t = 0.5, x = -0.5 and the result is 1 - 0.03125 = 0.96875, so most of the
            // distance is covered early.
            x * x * x * x * x + 1.0f
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val count = childCount
        for (i in 0 until count) {
            // Every child must be a ZView; children whose channel has no tab position keep their
            // last layout.
            val node = getChildAt(i) as ZView
            val index = ZTab.getTabPosition(node.channel)
            if (index == -1) {
                continue
            }
            val childLeft = index * mChildWidth
            node.measure(MeasureSpec.makeMeasureSpec(mChildWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mChildHeight, MeasureSpec.EXACTLY))
            node.layout(childLeft, 0, childLeft + mChildWidth, mChildHeight)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
        // Each page is sized to the whole pager.
        mChildWidth = getMeasuredWidth()
        mChildHeight = getMeasuredHeight()
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev==null) {
            return true
        }
        val x = ev.x
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastScrollX = scrollX
                mylog("BPager ACTION_DOWN")
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastX
                moveX += dx
                // Negated so a drag to the right (dx > 0) reveals the page on the left.
                scrollBy(-dx.roundToInt(), 0)
            }
            MotionEvent.ACTION_UP -> {
                var pos = 0
                pos = scrollX / mChildWidth
                val dx = scrollX % mChildWidth
                mylog("BPager ACTION_UP moveX:${moveX}")
                var isChange = false
                // A net leftward drag beyond edgeSize moves to the next page: edgeSize 100 and
                // moveX -150 make current one higher.
                if (moveX< -edgeSize) {
                    current++
                    isChange = true
                } else if (moveX> edgeSize) {
                    current--
                    isChange = true
                }
                if (current < 0) {
                    current = 0
                }
                if (current > ZTab.channelList.get().size-1) {
                    current = ZTab.channelList.get().size-1
                }
                // Snaps over 500 ms from the released offset to current × width: scrollX 2500 and
                // width 1080 with current 2 scroll -340.
                mScroller!!.startScroll(scrollX, 0, mChildWidth * current - scrollX, 0, 500)
                invalidate()
                //更新tab选中状态
                if (isChange) {
                    // The tab strip is updated only when the page changed, not on a snap back.
                    tabView.get()?.current = current
                }
                moveX = 0f
            }
        }
        lastX = x
        return true
    }

    fun setTab(tab: ZTab) {
        tabView = WeakReference(tab)
    }
}
