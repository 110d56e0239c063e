/*
 * Runs a lookup screen built from a horizontal RecyclerView that shows one card at a time, a
 * search bar with a suggestion panel, and a bottom menu. YiModel's LiveData drive it: ciList pages
 * are appended to the feed, resultList replaces the cards with a search's answer, quickList fills
 * the suggestions and netStatus turns errors into toasts. The status field picks the menu: 1 shows
 * prev/next buttons that step through the cards, and 0 shows up to four buttons that jump to a
 * card of a given childtype. The observers, the scroll listener and showCard change the card list
 * or carPosition and then call refreshMenuState; new data also goes through refreshMenuStatus,
 * which sets visibility and widths. The search bar moves as keyboardHide and keyboardShow change
 * its bottom constraint.
 */
package com.zenvovel.gwd.ui.discover.yi

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.zenvovel.gwd.R
import com.gyf.immersionbar.ImmersionBar
import local.z.androidshared.dp
import local.z.androidshared.mylog
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.Ctoast
import local.z.androidshared.unit.LoadingDialog
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorConstraintLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorImageView
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorView
import local.z.androidshared.unit.ui_elements.ScalableEditText
import local.z.androidshared.unit.ui_elements.ScalableTextView
import local.z.androidshared.data.entity.YiCardEntity

/**
 * The lint warning comes from the two touch listeners below, which react to touches without
 * calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class YiActivity : BaseActivity() {

    lateinit var model: YiModel
    lateinit var searchBar: ScalableEditText
    lateinit var rootLayout: ConstraintLayout
    lateinit var tip: ColorLinearLayout
    lateinit var tipListView: ListView
    lateinit var tipQuickAdapter: YiQuickAdapter
    lateinit var prevBtn: ScalableTextView
    lateinit var nextBtn: ScalableTextView
    lateinit var jibenBtn: ScalableTextView
    lateinit var yinzhengBtn: ScalableTextView
    lateinit var kangxiBtn: ScalableTextView
    lateinit var shuowenBtn: ScalableTextView

    lateinit var cardView:RecyclerView
    lateinit var cardAdapter:YiCardAdapter

    var kangxiActive = false

    /**
     * Index in cardAdapter.list of the card taken as current. Set by showCard, resetCards, the
     * scroll listener and the result observer; read by refreshMenuState and the paging check.
     */
    var carPosition = 0

    /**
     * 1 for the word-card feed with prev/next (the start state), 0 for a character's meaning
     * buttons; refreshMenuState treats any value other than 0 like 1, and refreshMenuStatus treats
     * any value other than 1 like 0.
     */
    @JvmField
    var status = 1

    var ready = false

    /** While set, text put in the search bar by a suggestion asks for no suggestions. */
    var lockQuick = false

    /** The last page of the feed's word cards asked for; 0 once a search shows its own cards. */
    var page = 1

    /**
     * Starts true so that the keyboardHide posted at the end of onCreate gets past its early
     * return and lowers the bar.
     */
    var keyboardVisible = true

    var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_yi)
        lockDragClose()
        // Observers are added before the views are found; LiveData with the activity as owner
        // delivers only once the activity is started, after onCreate has set the lateinit fields.
        model = ViewModelProvider(this).get(YiModel::class.java)
        // The feed's word cards come page by page and go after the ones shown.
        model.ciList.observe(this) {
            // Page 0 means a search result is showing, so feed pages that still arrive are dropped
            // instead of being mixed into it.
            if (page == 0) return@observe
            // Placeholder cards (childtype 5) are removed first: the single placeholder from
            // onCreate plus a page of 10 becomes 10 cards.
            cardAdapter.list.removeAll { card -> card.childtype == 5 }
            cardAdapter.list.addAll(it)
            cardAdapter.notifyDataSetChanged()
            refreshMenuStatus(false)
            refreshMenuState()
        }
        // A search's cards replace those shown.
        model.resultList.observe(this) {
            // Page 0 also stops the scroll listener from asking for more feed pages.
            page = 0
            cardAdapter.list.clear()
            cardAdapter.list.addAll(it)
            cardAdapter.notifyDataSetChanged()
            cardView.scrollToPosition(0)
            carPosition = 0
            refreshMenuStatus(false)
            refreshMenuState()
        }
        model.quickList.observe(this) {
            tipQuickAdapter.list = it
            tipQuickAdapter.notifyDataSetChanged()
            // Only while the user types: a late answer after a search shows nothing.
            tip.visibility = if (it.isEmpty() || searchBar.text.isEmpty() || !searchBar.hasFocus()) View.GONE else View.VISIBLE
        }
        model.netStatus.observe(this) {
            // Any value other than "OK" is taken as a message to show.
            if (it != "OK") Ctoast.show(it)
        }

        rootLayout = findViewById(R.id.layout_root)
        LoadingDialog(this)

        tip = findViewById(R.id.tip)
        tip.visibility = View.GONE
        tipListView = findViewById(R.id.lv_tip)
        tipQuickAdapter = YiQuickAdapter()
        tipQuickAdapter.activity = this
        tipListView.adapter = tipQuickAdapter

        cardView = findViewById(R.id.card_view)
        val layoutManager = LinearLayoutManager(this)
        // A horizontal list with PagerSnapHelper makes the cards page one at a time, each settling
        // in place.
        layoutManager.orientation = RecyclerView.HORIZONTAL
        cardView.layoutManager = layoutManager
        cardAdapter = YiCardAdapter(this)
        cardView.adapter = cardAdapter
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(cardView)
        cardView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                // If no card is fully visible, findFirstCompletelyVisibleItemPosition gives -1,
                // and the first partly visible card is used instead.
                carPosition = layoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it >= 0 } ?: layoutManager.findFirstVisibleItemPosition()
                refreshMenuState()
                // The last word card of the feed asks for the next page.
                if (status == 1 && page > 0 && page < model.max && carPosition >= cardAdapter.list.size - 1) {
                    // Example: max 5, page 2, 20 cards, settling on card 19 asks for page 3. Page
                    // is raised before the answer comes.
                    page++
                    model.getListCi(this@YiActivity, page)
                }
            }
        })

        prevBtn=findViewById(R.id.btn_prev)
        nextBtn=findViewById(R.id.btn_next)
        // Steps past either end are ignored by showCard's bounds check.
        prevBtn.setOnClickListener { showCard(carPosition - 1) }
        nextBtn.setOnClickListener { showCard(carPosition + 1) }

        jibenBtn=findViewById(R.id.btn_jibenyi)
        yinzhengBtn=findViewById(R.id.btn_yinzhengyi)
        kangxiBtn=findViewById(R.id.btn_kangzhencha)
        // isEnabled doubles as the flag for whether these two buttons get a slot in
        // refreshMenuStatus; setStatus turns it back on.
        kangxiBtn.isEnabled=false
        kangxiBtn.visibility=View.GONE
        shuowenBtn=findViewById(R.id.btn_shuowenyi)
        shuowenBtn.isEnabled=false
        shuowenBtn.visibility=View.GONE
        // The numbers match childtype in refreshMenuState: 1 jibenBtn, 2 yinzhengBtn, 3 kangxiBtn,
        // 4 shuowenBtn. If findType gives a position outside the list, showCard ignores it.
        jibenBtn.setOnClickListener { showCard(cardAdapter.findType(1)) }
        yinzhengBtn.setOnClickListener { showCard(cardAdapter.findType(2)) }
        kangxiBtn.setOnClickListener { showCard(cardAdapter.findType(3)) }
        shuowenBtn.setOnClickListener { showCard(cardAdapter.findType(4)) }


        val searchBarBase = findViewById<LinearLayout>(R.id.yiBarArea)
        searchBar = findViewById(R.id.et_search)
        searchBar.setIconRes(R.drawable.ic_search)
        // The bar is raised on finger up; returning false leaves the touch to the EditText, so it
        // still takes focus and places the cursor.
        searchBar.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) keyboardShow()
            false
        }
        searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val key = s.toString().trim()
                // Checked after trimming but before the empty test, so while it is locked, even
                // clearing the bar leaves the panel as it is.
                if (lockQuick) return
                if (key.isEmpty()) {
                    tip.visibility = View.GONE
                    return
                }
                // Each non-empty key goes to ThreadTool.searchDelay with 300 ms before
                // model.getQuick runs.
                ThreadTool.searchDelay(300L) { model.getQuick(key) }
            }
        })
        // Both the search key and the done key run search and consume the action; other actions
        // fall through to default handling.
        searchBar.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                search()
                true
            } else false
        }

        // Touching this area lowers the search bar; returning false lets the view still handle the
        // touch.
        findViewById<View>(R.id.flAdsBottom).setOnTouchListener { _, _ ->
            keyboardHide()
            false
        }
        findViewById<View>(R.id.ibtnActUp).setOnClickListener { search() }

        // A placeholder card (childtype 5) shows until the first feed page replaces it.
        val card0 = YiCardEntity()
        card0.childtype=5
        cardAdapter.list.add(card0)
        cardAdapter.notifyDataSetChanged()
        model.getListCi(this, 1)
        refreshMenuState()
        // true hides every menu button while the first page loads.
        refreshMenuStatus(true)

        // 设置搜索框图标
        findViewById<ColorImageView>(R.id.ibtn_search_image).setTintColorName("yiSearchIcon")
        // 设置根布局背景
        findViewById<ColorConstraintLayout>(R.id.layout_root).setBgColorName("background")
        // 设置背景色
        findViewById<ColorView>(R.id.greenBackground).setBgColorName("bg_yi")
        // 设置搜索栏背景
        findViewById<ColorLinearLayout>(R.id.yiBarArea).setFullRoundBg("yiBar")
        // 设置菜单分隔线与卡片背景
        findViewById<ColorLinearLayout>(R.id.yiji_menu).apply {
            setDividerThickness(1)
            setDividerColorName("banLine")
            setBg(CSInfo("yiCard", topLeftRadius = dp(30), topRightRadius = dp(30)))
        }
        // 设置提示面板背景
        tip.setBg("yiCard",dp(10))
        // Posted, so the bar is lowered after onCreate has returned.
        searchBar.post { keyboardHide() }
    }

    /** The search bar is up (the keyboard shows). */
    fun isUp(): Boolean = keyboardVisible

    /**
     * 0: a character's cards with its meaning buttons; 1: word cards with prev/next. The kangxi and
     * shuowen buttons are enabled again for each search, which turns off those it lacks.
     */
    fun setStatus(s: Int) {
        status = s
        kangxiBtn.isEnabled = true
        shuowenBtn.isEnabled = true
        // While the first card is still the placeholder, this passes true and keeps every button
        // hidden.
        refreshMenuStatus(cardAdapter.getPosType(0) == 5)
    }

    /** Looks up the text of the search bar. */
    fun search() {
        val key = searchBar.text.toString().trim()
        if (key.isEmpty()) return
        lockQuick = true
        tip.visibility = View.GONE
        keyboardHide()
        // Without focus, quickList answers that arrive late cannot reopen the panel.
        searchBar.clearFocus()
        model.get(this, key)
        // Released 200 ms later, so text changes in that window ask for no suggestions.
        ThreadTool.post(200L) { lockQuick = false }
    }

    /** Shows the card at position, if there is one. */
    fun showCard(position: Int) {
        // With 3 cards, -1 and 3 are ignored.
        if (position < 0 || position >= cardAdapter.list.size) return
        cardView.smoothScrollToPosition(position)
        // Set at once, before the smooth scroll ends; the scroll listener sets it again when
        // scrolling goes idle.
        carPosition = position
        refreshMenuState()
    }


    override fun closePage(){
        mylog("closepage")
        // The page stays open while the search bar has focus.
        if (!searchBar.hasFocus()) {
            finish()
            // The page slides down as it closes.
            overridePendingTransition(R.anim.transparent, R.anim.bottom_down)
        }
    }

    override fun keyboardHide(){
        super.keyboardHide()
        // The bar is already lowered, so nothing moves; super.keyboardHide has still run.
        if (!keyboardVisible) {
            return
        }
        keyboardVisible = false
        mylog("moveDown")
        val set = ConstraintSet()
        set.clone(rootLayout)
        // Pinning the bar's bottom to the parent's bottom puts it at the foot of the screen.
        // beginDelayedTransition must come before applyTo for the change to animate.
        set.connect(R.id.yiBarArea,ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM)
        TransitionManager.beginDelayedTransition(rootLayout)
        set.applyTo(rootLayout)
        searchBar.clearFocus()
    }

    override fun keyboardShow(){
        super.keyboardShow()
        // keyboardShow has no early return, so each call redoes the move.
        searchBar.requestFocus()
        keyboardVisible = true
        mylog("moveUp")
        val set = ConstraintSet()
        set.clone(rootLayout)
        // Clearing the bottom constraint leaves the bar placed by its remaining constraints,
        // animated as in keyboardHide.
        set.clear(R.id.yiBarArea, ConstraintSet.BOTTOM)
        TransitionManager.beginDelayedTransition(rootLayout)
        set.applyTo(rootLayout)
    }

    override fun reloadColor() {
        // 沉浸式设置
        ImmersionBar.with(this).apply {
            // The status bar takes the same colour name as the greenBackground view; the font is
            // dark unless dark mode is on.
            statusBarColorInt(ColorTool.getNowColor("bg_yi"))
            statusBarDarkFont(!ColorTool.isDarkMode())
            navigationBarColorInt(ColorTool.getNowColor("ban"))
        }.init()

        // 光标颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchBar.setTextCursorDrawable(GradientDrawable().apply {
                setColor(ColorTool.getNowColor("black"))
                setSize(dp(2), 0)
            })
        }
    }

    /**
     * 重置为单张初始卡片，并回到第一张
     */
    fun resetCards(){
        // Only the list and position are reset; page, status and the menu buttons are left as they
        // are.
        cardView.scrollToPosition(0)
        val card = YiCardEntity()
        card.childtype=5
        cardAdapter.list.clear()
        cardAdapter.list.add(card)
        cardAdapter.notifyDataSetChanged()
        carPosition = 0
    }



    /**
     * 刷新菜单按钮状态
     */
    fun refreshMenuState(){
        if (status != 0) {
            mylog("carpos:"+carPosition)
            prevBtn.isEnabled = true
            nextBtn.isEnabled = true

            // With 3 cards at position 2, prev is on and next is off. With an empty list both are
            // off, since 0 <= 0 and 0 >= -1.
            if (carPosition<=0) {
                prevBtn.isEnabled = false
            }
            if (carPosition>=cardAdapter.list.size-1) {
                nextBtn.isEnabled = false
            }
            prevBtn.alpha = if (prevBtn.isEnabled) 1f else 0.5F
            nextBtn.alpha = if (nextBtn.isEnabled) 1f else 0.5F
        } else {
            val items = cardAdapter.list
            // A position past the end gives type -1, so no button is selected.
            val type = if (carPosition>items.size-1) -1 else items[carPosition].childtype
            mylog("carpos:$carPosition type:$type")
            jibenBtn.isSelected = type==1
            yinzhengBtn.isSelected = type==2
            kangxiBtn.isSelected = type==3
            shuowenBtn.isSelected = type==4

            // Unselected buttons are dimmed to 0.6, while disabled prev/next are dimmed to 0.5.
            jibenBtn.alpha = if (jibenBtn.isSelected) 1f else 0.6f
            yinzhengBtn.alpha = if (yinzhengBtn.isSelected) 1f else 0.6f
            kangxiBtn.alpha = if (kangxiBtn.isSelected) 1f else 0.6f
            shuowenBtn.alpha = if (shuowenBtn.isSelected) 1f else 0.6f
        }
    }

    /**
     * 刷新菜单按钮可见性
     */
    fun refreshMenuStatus(isLoading:Boolean){
        mylog("xxxxx refreshMenuStatus loading:$isLoading status:$status")
        // While loading, every button is hidden whatever the status.
        if (isLoading) {
            prevBtn.visibility = View.GONE
            nextBtn.visibility = View.GONE
            jibenBtn.visibility = View.GONE
            yinzhengBtn.visibility = View.GONE
            kangxiBtn.visibility = View.GONE
            shuowenBtn.visibility = View.GONE
        }else{
            if (status == 1) {
                prevBtn.visibility = View.VISIBLE
                nextBtn.visibility = View.VISIBLE

                // Prev and next each take half the screen, e.g. 540 px of 1080.
                val halfWidth = DisplayTool.screenWidth(this) / 2
                val prevParams = (prevBtn.layoutParams as LinearLayout.LayoutParams).apply {
                    width = halfWidth
                }
                prevBtn.layoutParams = prevParams
                val nextParams = (nextBtn.layoutParams as LinearLayout.LayoutParams).apply {
                    width = halfWidth
                }
                nextBtn.layoutParams = nextParams

                jibenBtn.visibility = View.GONE
                yinzhengBtn.visibility = View.GONE
                kangxiBtn.visibility = View.GONE
                shuowenBtn.visibility = View.GONE
            } else {
                prevBtn.visibility = View.GONE
                nextBtn.visibility = View.GONE
                jibenBtn.visibility = View.VISIBLE
                yinzhengBtn.visibility = View.VISIBLE
                kangxiBtn.visibility = if(kangxiBtn.isEnabled) View.VISIBLE else View.GONE
                // element counts jibenBtn, yinzhengBtn and kangxiBtn when it is shown; total then
                // adds shuowenBtn when it is shown.
                val element = if(kangxiBtn.visibility==View.VISIBLE) 3 else 2
                shuowenBtn.visibility = if(shuowenBtn.isEnabled) View.VISIBLE else View.GONE
                val total = element + (if(shuowenBtn.visibility==View.VISIBLE) 1 else 0)
                // A 1080 px screen gives 270 each with all four buttons, 360 with three and 540
                // with two.
                val width = DisplayTool.screenWidth(this)/ total
                val jibenParams = (jibenBtn.layoutParams as LinearLayout.LayoutParams).apply {
                    this.width = width
                }
                jibenBtn.layoutParams = jibenParams
                val yinzhengParams = (yinzhengBtn.layoutParams as LinearLayout.LayoutParams).apply {
                    this.width = width
                }
                yinzhengBtn.layoutParams = yinzhengParams
                if(kangxiBtn.visibility==View.VISIBLE) {
                    val kangxiParams = (kangxiBtn.layoutParams as LinearLayout.LayoutParams).apply {
                        this.width = width
                    }
                    kangxiBtn.layoutParams = kangxiParams
                }
                if(shuowenBtn.visibility==View.VISIBLE) {
                    val shuowenParams = (shuowenBtn.layoutParams as LinearLayout.LayoutParams).apply {
                        this.width = width
                    }
                    shuowenBtn.layoutParams = shuowenParams
                }
            }
        }
    }

    override fun onResume(){
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closePage()
    }

    companion object {
        @JvmField
        val ZERO = 0
    }

}
