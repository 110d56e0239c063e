/*
 * Shows a paged history list from HistoryModel in a CenterTable, with pull-to-refresh, load-more
 * and a six-way type filter panel. Each load goes through loadData, which records whether the page
 * should replace the rows, resets the model offset for a fresh start and asks the model for data
 * on the main thread. The listData observer in bindModel then consumes that flag to clear or
 * append, set the table status and toggle the empty area. onCreated must bind the model before
 * initViews, since initViews may call loadData, which reads model.currentOffset. The companion
 * keeps a weak reference to whichever instance is currently attached to a window.
 */
package com.zenvovel.gwd.ui.main.home_childs

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenvovel.gwd.R
import com.zenvovel.gwd.data_model.HistoryModel
import com.zenvovel.gwd.unit.zpager.ZView
import java.lang.ref.WeakReference
import local.z.androidshared.ConstShared.Category as ContentType
import local.z.androidshared.dp
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.CenterEmptyArea
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorSwipeRefreshLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView
import local.z.androidshared.user_center.center_table.CenterTable
import local.z.androidshared.user_center.center_table.CenterTable.Status as TableStatus
import local.z.androidshared.user_center.center_table.CenterTable.TableDelegate
import local.z.androidshared.user_center.center_table.TableAdapter

class HomeHistoryView(context: Context, attrs: AttributeSet?): ZView(context, attrs), TableDelegate, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in bindModel with this view as the ViewModelStoreOwner; every loadData call reads and
     * resets its offset, so it must exist before the first load.
     */
    lateinit var model : HistoryModel

    lateinit var emptyArea: CenterEmptyArea
    lateinit var centerTable: CenterTable
    lateinit var swipeRefreshLayout: ColorSwipeRefreshLayout
    lateinit var centerTableAdapter: TableAdapter


    /**
     * Seconds since the epoch, truncated to Int, written by each startRefresh.
     */
    private var lastRefreshTime = 0


    companion object{
        /**
         * Written in onAttachedToWindow and cleared in onDetachedFromWindow; being weak, it never
         * keeps a detached view alive.
         */
        var attachedView : WeakReference<HomeHistoryView>? = null

        /** The 足迹 page; HomeFragment sets its channel before it is shown. */
        fun createView(context: Context): HomeHistoryView =
            LayoutInflater.from(context).inflate(R.layout.view_home_history, null) as HomeHistoryView
    }

    override fun onCreated() {
        bindModel()
        initViews()
    }

    /**
     * Keeps the current offset and appends: marks the table loading, waits 100 ms on the main
     * thread, then loads without clearing.
     */
    override fun loadMore(){
        centerTable.status = TableStatus.Loading
        ThreadTool.postMain(100){
            loadData(false)
        }
    }
    /**
     * Reached from the swipe gesture through onRefresh; restarts from offset 0 with the current
     * filter.
     */
    override fun reloadData(){
        centerTable.status = TableStatus.Loading
        loadData(true)
    }

    fun bindModel() {
        setRegistry(this)
        model = ViewModelProvider(this).get(HistoryModel::class.java)
        model.listData.observe(this){
            swipeRefreshLayout.isRefreshing = false
            // A first page replaces the rows; fewer rows than a page means none are left.
            if (clear) centerTable.list.clear()
            centerTable.list.addAll(it)
            // A full page of PAGE_SIZE rows keeps the status Normal, so loadMore can fire again; a
            // short or empty page sets NoMore.
            centerTable.status = if (it.size < HistoryModel.PAGE_SIZE) TableStatus.NoMore else TableStatus.Normal
            // Tested against the whole list rather than the new page, so an empty later page never
            // shows the empty area.
            emptyArea.visibility = if (centerTable.list.isEmpty()) View.VISIBLE else View.GONE
            centerTableAdapter.notifyDataSetChanged()
        }
    }



    fun initViews() {
        emptyArea = findViewById(local.z.androidshared.R.id.empty_area)
        emptyArea.imgResourceId = R.drawable.yu_2
        emptyArea.msg = "暂无内容"
        emptyArea.visibility = View.GONE

        centerTable = findViewById(local.z.androidshared.R.id.list_view)
        centerTable.delegate = this
        centerTableAdapter = TableAdapter(centerTable)
        centerTable.adapter = centerTableAdapter


        // Starts transparent and gone, so the first open fades in from alpha 0.
        filterArea = findViewById(R.id.filter_area)
        filterArea.alpha = 0f
        filterArea.visibility = View.GONE
        filterBan = findViewById(R.id.filter_ban)

        btnGroup = findViewById(R.id.btn_group)
        // Drops any children the layout file placed in the grid before the category buttons are
        // added.
        btnGroup.removeAllViewsInLayout()

        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        swipeRefreshLayout.setOnRefreshListener(this)




        // The grid loop reads indexes 0 to 5 in this order, row by row, so these six entries fill
        // two rows of three; with fewer, list[tempIndex] would throw.
        list.add(CategoryItem("所有类型",ContentType.Undefined))
        list.add(CategoryItem("诗文",ContentType.Poem))
        list.add(CategoryItem("名句",ContentType.Famous))
        list.add(CategoryItem("作者",ContentType.Author))
        list.add(CategoryItem("古籍",ContentType.Book))
        list.add(CategoryItem("专题",ContentType.Special))

        // Skipped in the layout editor preview, so no buttons appear there.
        if (!isInEditMode){
            filterBan.setBg(CSInfo(
                colorName = "ban",
                radius = 12.dp().toFloat(),
                shadowRadius = 12.dp().toFloat(),
            ))
            // Each button gets this margin on every side, so neighbouring buttons sit 15 dp apart.
            val btnSize = DisplayTool.dpToPx(7.5f)
            var tempIndex = 0
            // x counts rows and y picks the column; tempIndex walks the list, e.g. x=1, y=2 reads
            // index 5, "专题".
            for (x in 0..1){
                for (y in 0..2){
                    val temp = list[tempIndex]
                    val btn = ScalableTextView(context).apply {
                        setPadding(10.dp(),10.dp(),10.dp(),10.dp())
                        gravity = Gravity.CENTER
                        setTargetSize(15 * resources.displayMetrics.scaledDensity, -1f)
                        setTextColorName("black666","link")
                        setBg(CSInfo(colorName = "background").apply { radius = 4.dp().toFloat() })
                        // Starts with the current filter's button selected; initially "所有类型",
                        // matching the default filterCategory.
                        if (temp.type==filterCategory.type){
                            isSelected = true
                        }
                    }
                    val rowParam = GridLayout.spec(
                        GridLayout.UNDEFINED,
                        1f
                    )
                    // Column y with weight 1, together with width 0, makes the three columns share
                    // the grid's width equally.
                    val colParam = GridLayout.spec(
                        y ,
                        1f
                    )
                    val params = GridLayout.LayoutParams(rowParam,colParam).apply {
                        width=0
                        setMargins(btnSize,btnSize,btnSize,btnSize)
                    }
                    btn.layoutParams = params
                    btn.text = temp.title

                    btnGroup.addView(btn)
                    tempIndex++

                    btn.setOnClickListener {
                        filterCategory = temp
                        // Selection is exclusive: only the tapped child stays selected.
                        for (i in 0 until btnGroup.childCount) btnGroup.getChildAt(i).isSelected = btnGroup.getChildAt(i) == it
                        // A new type always restarts from the first page.
                        loadData(true)
                        hideFilterPanel()
                    }
                }
            }
        }

        // Loads on creation only if the table has no rows yet.
        if (centerTable.list.isEmpty()){
            centerTable.status = TableStatus.Loading
            loadData(true)
        }

        // The filter button opens the type panel: the ban slides down and the area fades in; a tap
        // beside the ban closes it.
        post {
            findViewById<View>(R.id.filter_btn).setOnClickListener {
                filterArea.visibility = View.VISIBLE
                // The start value is read at tap time, so the ban begins one full height above its
                // resting place.
                ObjectAnimator.ofFloat(filterBan,"translationY",-filterBan.height.toFloat(),0f).apply {
                    duration = 100
                    start()
                }
                ObjectAnimator.ofFloat(filterArea,"alpha",filterArea.alpha,1f).apply {
                    duration = 100
                    start()
                }
            }
            filterArea.setOnClickListener { hideFilterPanel() }
        }
    }


    override fun startRefresh(){
        // Seconds since the epoch, stored as Int.
        lastRefreshTime = (System.currentTimeMillis()/1000).toInt()
        swipeRefreshLayout.isRefreshing = true
        // Halts any fling first, and the jump to the top is posted to the main queue so it runs
        // after this call returns.
        centerTable.stopScroll()
        val table = centerTable
        ThreadTool.postMain(0){
            table.scrollToPosition(0)
        }
        loadData(true)
    }


    lateinit var btnGroup : GridLayout
    lateinit var filterBan : ColorLinearLayout
    lateinit var filterArea : LinearLayout

    var list = mutableListOf<CategoryItem>()
    /**
     * Holds the flag of the most recent loadData call; the observer reads it when a page arrives.
     */
    var clear = true
    override fun onScrollChanged(scrollY: Int) {

    }

    /**
     * Reverses the open animation from the current translation and alpha, so a half-finished open
     * closes smoothly.
     */
    override fun hideFilterPanel(){
        filterBan.clearAnimation()
        filterArea.clearAnimation()
        ObjectAnimator.ofFloat(filterBan,"translationY",filterBan.translationY,-filterBan.height.toFloat()).apply {
            duration = 100
            start()
        }
        ObjectAnimator.ofFloat(filterArea,"alpha",filterArea.alpha,0f).apply {
            duration = 100
            start()
        }
        // Hidden after 100 ms, the animations' length, so the transparent area stops taking taps.
        ThreadTool.postMain(100){
            filterArea.visibility = View.GONE
        }
    }

    override fun onDataEmpty() {

    }

    /**
     * Defaults to all types, the first button.
     */
    var filterCategory: CategoryItem = CategoryItem("所有类型",ContentType.Undefined)


    /**
     * With clear, the offset goes back to 0 and the observer will replace the rows; without it,
     * rows are appended.
     */
    fun loadData(clear: Boolean){
        this@HomeHistoryView.clear = clear
        if (clear){
            model.currentOffset = 0
        }
        ThreadTool.postMain(0){
            // The model receives true only for the "专题" filter; every other type, including
            // "所有类型", passes false.
            model.loadData(filterCategory.type == ContentType.Special)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedView = WeakReference(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedView = null
    }

    override fun onRefresh() {
        reloadData()
    }
}
