/*
 * A horizontal pager that places each BView page side by side at position * mChildWidth and pages
 * by moving its own scrollX. Pages are built on demand through the delegate and cached in pagers,
 * and moveTo destroys any page more than offsetLimit tabs away from the target. BTab supplies page
 * positions and the current channel, so setTab and delegate must be set before moveTo or a touch
 * release. Touch handling takes over mostly-horizontal drags, lets the content follow the finger,
 * and on release snaps with mScroller to the next, previous or same page. mScroller is created
 * only in onFinishInflate, so the pager relies on being inflated from XML.
 */
package com.zenvovel.gwd.unit.bviewpager

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.Scroller

import com.zenvovel.gwd.data.entity_db.ChannelEntity

import java.lang.ref.WeakReference

import kotlin.math.absoluteValue
import kotlin.math.roundToInt

import local.z.androidshared.mylog
import local.z.androidshared.tools.ScreenTool

class BPager : ViewGroup {
    /**
     * Cached pages stay here while detached, so a page can be re-attached without being rebuilt;
     * only uninstall drops an entry.
     */
    private val pagers = mutableMapOf<String, BView>()

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    interface PagerDelegate {
        fun onCreatePage(entity: ChannelEntity):BView
        fun onScrolledPage(page: BView)
    }
    /**
     * It is lateinit and dereferenced in createOrGetView, so it must be assigned before any page
     * is requested.
     */
    lateinit var delegate: PagerDelegate

    /**
     * This is a weak reference, so the pager does not keep the tab view alive.
     */
    private lateinit var tabView: WeakReference<BTab>

    var mChildHeight = 0
    var mChildWidth = 0
    /**
     * This is how many pages are kept on each side of the target; with target 5 and limit 2, pages
     * 3 to 7 stay and the rest are uninstalled in moveTo.
     */
    var offsetLimit = 2

    var current = 0
    var total = 0

    /**
     * 子View相关
     */
    fun getStorePages(): List<BView> {
        // Returns a snapshot of the cached pages, attached or not, in the map's key order.
        val pages = mutableListOf<BView>()
        val keys = pagers.keys
        keys.forEach {
            pagers[it]?.let { it1 -> pages.add(it1) }
        }
        return pages
    }

    fun getPageOrNull(nameStr: String, type: Int, specialType: Int): BView? {
        // The key joins the three fields with underscores, for example name "A", type 1 and
        // specialType 0 give "A_1_0".
        val key = nameStr + "_" + type + "_" + specialType
        return pagers[key]
    }

    fun createOrGetView(position: Int, entity: ChannelEntity) {
        if (context == null) return
        var new = getPageOrNull(entity.nameStr, entity.type, entity.specialType)
        // On a cache miss, the delegate builds the page, which is attached and stored under
        // entity.id.
        if (new == null) {
            new = delegate!!.onCreatePage(entity)
            addView(new)
            pagers[entity.id] = new
        } else {
            // A page that was unlinked but kept in the cache has no parent, so it is re-attached
            // instead of rebuilt.
            if (new!!.parent == null) addView(new)
        }
        // Each page fills its own slot, for example position 2 with width 1080 spans 2160 to 3240.
        val left = position * mChildWidth
        new.layout(left, 0, left + mChildWidth, mChildHeight)
    }

    /**
     * This detaches the page but leaves it cached; BView's detach handling moves its lifecycle to
     * STOPPED.
     */
    fun unlink(tab: ChannelEntity) {
        val view = getPageOrNull(tab.nameStr, tab.type, tab.specialType)
        view?.removeFromParent()
    }

    /**
     * This detaches the page, removes it from the cache and moves its lifecycle to DESTROYED.
     */
    fun uninstall(tab: ChannelEntity) {
        val view = getPageOrNull(tab.nameStr, tab.type, tab.specialType)
        if (view != null) {
            view.removeFromParent()
            pagers.remove(tab.id)
            view.destory()
        }

    }

    /**
     * 布局相关
     */
    var edgeSize = 100

    /**
     * Visible children are placed by their BTab index rather than their child order; a child whose
     * channel BTab reports as -1 keeps its previous bounds.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cc = childCount
        for (i in 0 until cc) {
            // Every child is taken to be a BView, so any other child type throws here.
            val child = getChildAt(i) as BView
            if (child.visibility == GONE) continue
            val position =
                BTab.getTabPosition(child.channel.nameStr, child.channel.type, child.channel.specialType)
            if (position == -1) continue
            val left = position * mChildWidth
            child.layout(left, 0, left + mChildWidth, mChildHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec)
        )
        // The page size becomes the pager's measured size, replacing the screen width set by
        // initWidth.
        mChildWidth = measuredWidth
        mChildHeight = measuredHeight

        val cc = childCount
        for (i in 0 until cc) {
            // Children get the pager's own specs, so each page can fill the pager.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setWillNotDraw(false)

        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS)
        this.isFocusable = true
        // The Scroller uses the quintic ease-out below and is needed by smoothScrollTo,
        // computeScroll and onDetachedFromWindow.
        mScroller = Scroller(context, sInterpolator)
        initWidth()
    }

    //屏幕宽度作为每个页面默认宽度
    fun initWidth() {
        // The screen width serves as the page width until the first onMeasure.
        val point = ScreenTool.getScreenW(context)
        mChildWidth = point
    }

    override fun onDetachedFromWindow() {
        // This stops an unfinished snap so it does not keep moving a detached view.
        if (!mScroller!!.isFinished) {
            mScroller!!.abortAnimation()
        }
        super.onDetachedFromWindow()
    }

    /**
     * 滚动相关
     */
    fun setTab(tab: BTab) {
        tabView = WeakReference<BTab>(tab)
    }

    /**
     * The position is clamped to 0..total-1, for example 7 with total 5 becomes 4, and total 0
     * ends at 0.
     */
    fun moveTo(position: Int, withAnimation: Boolean = true) {
        var fixPosition = position
        if (fixPosition > total - 1) fixPosition = total - 1
        if (fixPosition < 0) fixPosition = 0
        current = fixPosition
        tabView.get()?.let {
            it.getCurrentTabOrNull()?.let {
                // This makes sure the tab's current channel page exists and is laid out, then
                // passes the cached page to the delegate.
                createOrGetView(fixPosition, it)//确保将要显示的tab被生成
                mylog("BPager scrollTo:${it.id} fixPosition:${fixPosition}")
                val newPage = pagers[it.id]
                newPage?.let { delegate?.onScrolledPage(it) }
            }
        }
        // Pages outside target ± offsetLimit in BTab.tabs are destroyed, so at most 2 *
        // offsetLimit + 1 remain.
        for (i in 0 until BTab.tabs.size) {
            if (i < fixPosition - offsetLimit || i > fixPosition + offsetLimit) {
                BTab.tabs.getOrNull(i)?.let { uninstall(it) }
            }
        }

        if (withAnimation) {
            // scrollX is animated over 250 ms to the page's left edge; without animation it jumps
            // there directly.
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

    /**
     * moveX sums the drag distance of the current gesture and is reset on release or cancel.
     */
    var moveX = 0f
    var lastScrollX = 0


    /**
     * The gesture is taken only when the horizontal distance from the down point exceeds 50 px and
     * is at least the vertical distance: dx 60 and dy 40 intercept, while dx 60 and dy 70 do not.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var result = super.onInterceptTouchEvent(ev)
        ev?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    result = false
                    downX = it.x
                    downY = it.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val detX = it.x - downX
                    val detY = it.y - downY
                    result =
                        detX.absoluteValue > 50f && detX.absoluteValue >= detY.absoluteValue

                }
                MotionEvent.ACTION_UP -> {
                    result = false
                }
            }
            // lastX is updated on every event, so onTouchEvent's first move measures from the last
            // position seen here.
            lastX = it.x
        }
        return result
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {

        ev?.let {
            val x = it.x
            when (it.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    lastScrollX = scrollX
                    mylog("BPager ACTION_DOWN")
                }
                MotionEvent.ACTION_MOVE -> {
                    // The content follows the finger, so moving right 10 px lowers scrollX by 10.
                    val diff = x - lastX
                    moveX += diff
                    scrollBy(-diff.roundToInt(), 0)
                }
                MotionEvent.ACTION_UP -> {
                    val currentIndex = scrollX / mChildWidth
                    val offset = scrollX % mChildWidth

                    mylog("BPager ACTION_UP moveX:$moveX")
                    var flag = false
                    // A drag beyond edgeSize turns one page: moveX -150 with edgeSize 100 advances
                    // current, while a drag of 80 either way snaps back.
                    if (moveX < -edgeSize) {
                        current++
                        flag = true
                    } else if (moveX > edgeSize) {
                        current--
                        flag = true
                    }
                    // current is clamped to the indices of BTab.tabs before snapping.
                    if(current<0)current=0
                    if(current > BTab.tabs.size-1) current= BTab.tabs.size-1

                    smoothScrollTo(current)
                    // The tab view is told only when the page actually changed.
                    if(flag) tabView.get()?.current = current

                    moveX = 0f
                }
                MotionEvent.ACTION_CANCEL -> {
                    smoothScrollTo(current)
                    moveX = 0f
                }
            }
            lastX = x
        }

        // Every event is consumed, so the rest of the gesture keeps reaching this view.
        return true
    }

    companion object {
        private val sInterpolator = object : Interpolator {
            override fun getInterpolation(t: Float): Float {
                var t = t
                t -= 1.0f
                // This computes (t-1)^5 + 1, an ease-out curve: 0 gives 0, 0.5 gives 0.96875 and 1
                // gives 1.
                return t * t * t * t * t + 1.0f
            }
        }
    }


    lateinit var mScroller: Scroller

    var lastX = 0f
    var downX = 0f
    var downY = 0f

    override fun computeScroll() {
        super.computeScroll()
        // Each frame copies the Scroller's x into scrollX, and invalidate requests the next frame
        // until the scroll finishes.
        if (mScroller!!.computeScrollOffset()) {
            scrollTo(mScroller!!.currX, 0)
            invalidate()
        }
    }

    fun smoothScrollTo(position: Int) {
        // execute scroll for smooth scrolling
        mScroller!!.startScroll(scrollX, 0, position * mChildWidth - scrollX, 0, 500)
        invalidate() // refresh screen, and then call computeScroll() to process scrolling
    }
}
