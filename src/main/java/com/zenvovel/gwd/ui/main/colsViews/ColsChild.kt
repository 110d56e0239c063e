/*
 * A LinearLayout that shows one of four category catalogs, chosen by type, as a four-column grid
 * of entries grouped under full-width header rows. The constructor builds one flat list from
 * ConstantsNav maps, putting a type-18 header before each group and recording its name in titles.
 * Scroll events feed recyclerViewScrollY and setRightMenuStatus, which highlights the parent
 * fragment's right-menu entry for the last fully visible header. scrollToPosition works the other
 * way: it turns a header ordinal into a list index and, when that item is below the screen, sets
 * move and movePos so the scroll listener finishes aligning it.
 */
package com.zenvovel.gwd.ui.main.colsViews

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.main.ColsFragment

import local.z.androidshared.ConstantsNav
import local.z.androidshared.InstanceShared
import local.z.androidshared.mylog
import local.z.androidshared.tools.FontTool
import local.z.androidshared.tools.ScreenTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.BaseActivitySharedS2

class ColsChild(context:Context,parent:ColsFragment,var mActivity: BaseActivitySharedS2,type:Int) : LinearLayout(context) {

    companion object{
        /**
         * Shared by every ColsChild; they stay 0 until the delayed measurement in init finds the
         * first header and the first cell.
         */
        var cellTitleHeight = 0
        var cellHeight = 0
    }

    var parent:ColsFragment
    var type= 0
    var title = ""

    var recyclerView : RecyclerView
    var recyclerAdapter : ColsAdapter
    /**
     * This is a running sum of dy values rather than an offset read from the view, so it is only
     * as accurate as the deltas it receives.
     */
    var recyclerViewScrollY = 0

    /**
     * Header names in list order, so an index here equals that header's titlePos.
     */
    var titles: MutableList<String> = ArrayList()

    /**
     * Set only when the target item starts below the screen, because one smooth scroll does not
     * bring it to the top.
     */
    var move = false//强制定位
    var movePos = 0

    init{

        this.parent = parent
        this.type = type

        val view = View.inflate(mActivity, R.layout.view_cols_child, null)

        recyclerView = view.findViewById(R.id.listView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView:RecyclerView, dx:Int, dy:Int) {
                super.onScrolled(recyclerView, dx, dy)
                this@ColsChild.parent.showRightMenu()
                recyclerViewScrollY += dy
                // Summed deltas can drift below zero, and clamping keeps the 10-pixel top check in
                // setRightMenuStatus meaningful.
                if(recyclerViewScrollY<0)recyclerViewScrollY = 0
                mylog("recyclerViewScrollY:${recyclerViewScrollY}")
                setRightMenuStatus()
                if(move){
                    // GridLayoutManager extends LinearLayoutManager, so this cast succeeds for the
                    // manager installed below.
                    val llmanager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    with(llmanager){
                        // This is the second step of a pending move: once movePos is laid out,
                        // scroll by its top so it sits at the top edge.
                        if (movePos in findFirstVisibleItemPosition()..findLastVisibleItemPosition()){
                            move = false
                            // getChildAt counts only attached views. With movePos 40 and first
                            // visible 35, the child index is 5.
                            val pos = movePos - findFirstVisibleItemPosition()
                            if (pos >= 0 && pos < recyclerView.childCount) {
                                val top = recyclerView.getChildAt(pos).top
                                recyclerView.smoothScrollBy(0, top)
                            }
                        }
                    }

                }
            }
        })

        recyclerAdapter = ColsAdapter(mActivity)
        recyclerAdapter.setChild(this)



        val gridLayoutManager = GridLayoutManager(mActivity, 4)// 滑动列表
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position:Int):Int {
                return when (recyclerView.adapter!!.getItemViewType(position)) {
                    // Headers take all four spans, so each group starts on a fresh row, while
                    // other items take one cell.
                    18 -> 4
                    else -> 1
                }
            }
        }

        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = recyclerAdapter

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect:Rect, view:View, parent:RecyclerView, state:RecyclerView.State) {
                // Each item gets 8dp above and below and 7dp on each side.
                outRect.top = ScreenTool.dp2px(this@ColsChild.mActivity, 8)
                outRect.left = ScreenTool.dp2px(this@ColsChild.mActivity, 7)
                outRect.right = ScreenTool.dp2px(this@ColsChild.mActivity, 7)
                outRect.bottom = ScreenTool.dp2px(this@ColsChild.mActivity, 8)
            }
        })

        val list = ArrayList<ColsEntity>()

        when(type){
            0->{
                // The third argument is the group index, stored as titlePos and later passed to
                // parent.activeRightMenu.
                list.add(ColsEntity("类型",18,0))
                titles.add(list.last().nameStr)
                // Options equal to "不限" are dropped, and !! throws if the key is missing from
                // selectMap.
                list.addAll(ConstantsNav.selectMap["类型"]!!.filter { it != "不限"}.map { ColsEntity(it,0) })
                list.add(ColsEntity("作者",18,1))
                titles.add(list.last().nameStr)
                list.addAll(ConstantsNav.selectMap["作者"]!!.filter { it != "不限"}.map { ColsEntity(it,1) })
                list.add(ColsEntity("朝代",18,2))
                titles.add(list.last().nameStr)
                list.addAll(ConstantsNav.selectMap["朝代"]!!.filter { it != "不限"}.map { ColsEntity(it,2) })
                list.add(ColsEntity("形式",18,3))
                titles.add(list.last().nameStr)
                list.addAll(ConstantsNav.selectMap["形式"]!!.filter { it != "不限"}.map { ColsEntity(it,3) })
            }
            1->{
                list.add(ColsEntity("类型",18,0))
                titles.add(list.last().nameStr)
                // Type 1 reads the 名句 keys for kind and form, but its items keep the same types 0
                // to 3 as type 0.
                list.addAll(ConstantsNav.selectMap["名句类型"]!!.filter { it != "不限"}.map { ColsEntity(it,0) })
                list.add(ColsEntity("作者",18,1))
                titles.add(list.last().nameStr)
                list.addAll(ConstantsNav.selectMap["作者"]!!.filter { it != "不限"}.map { ColsEntity(it,1) })
                list.add(ColsEntity("朝代",18,2))
                titles.add(list.last().nameStr)
                list.addAll(ConstantsNav.selectMap["朝代"]!!.filter { it != "不限"}.map { ColsEntity(it,2) })
                list.add(ColsEntity("形式",18,3))
                titles.add(list.last().nameStr)
                list.addAll(ConstantsNav.selectMap["名句形式"]!!.filter { it != "不限"}.map { ColsEntity(it,3) })
            }
            2->{
                var i=0
                // Each key becomes a header, numbered in key iteration order. The value is a
                // comma-separated list of "id|name" pairs.
                ConstantsNav.bookMap.keys.forEach {
                    list.add(ColsEntity(it,18,i))
                    i++
                    titles.add(list.last().nameStr)
                    list.addAll(ConstantsNav.bookMap[it]!!.split(",").map { itv->
                        val l = itv.split("|")
                        // The name comes from the second field and the id from the first, so a
                        // pair without "|" throws here.
                        val v = ColsEntity(l[1],2)
                        v.id = l[0]
                        v
                    })
                }

            }
            3->{
                var i=0
                ConstantsNav.authorMap.keys.forEach {
                    list.add(ColsEntity(it,18,i))
                    i++
                    titles.add(list.last().nameStr)
                    //每个分组最多取前52项
                    list.addAll(ConstantsNav.authorMap[it]!!.split(",").mapIndexedNotNull { index,itv->
                        if(index>51) return@mapIndexedNotNull null
                        // Entries with index above 51 are skipped, so each group keeps indexes 0
                        // to 51, which is 52 items.
                        val l = itv.split("|")
                        val v = ColsEntity(l[1],3)
                        v.id = l[0]
                        v
                    })
                }
            }
        }
        // This appends to the adapter's existing list, and notifyDataSetChanged then redraws the
        // whole grid.
        recyclerAdapter.getList().addAll(list)

        recyclerAdapter.notifyDataSetChanged()

        ThreadTool.postMain(100){//延时等布局完成后测量单元格高度
            // The first visible view is measured as a header and the next as a cell. If a view is
            // absent, the previous height is kept.
            val llmanager = recyclerView.layoutManager as? LinearLayoutManager ?: return@postMain
            with(llmanager){
                var firstPos = findFirstVisibleItemPosition()
                (0..1).forEach {
                    val firstView = llmanager.findViewByPosition(firstPos + it)
                    if (firstView != null){
                        when(it){
                            0->cellTitleHeight = firstView.height
                            else->cellHeight = firstView.height
                        }
                    }
                }
                // This runs only for a non-empty key. The search compares trimmed names, and pos
                // stays 0 when nothing matches.
                if(this@ColsChild.parent.getKey().length>0){
                    var pos = 0
                    for (index in 0 until recyclerAdapter.getList().size) {
                        if(recyclerAdapter.getList()[index].nameStr.trim()==this@ColsChild.parent.getKey().trim()){
                            pos = index
                            break
                        }
                    }
                    // In a 100-item list, a match at 10 scrolls to 40, and a match at 90 gives
                    // 120, which is clamped to 99.
                    pos +=30
                    if(pos>recyclerAdapter.getList().size-1)pos = recyclerAdapter.getList().size-1
                    recyclerView.scrollToPosition(pos)
                }
            }
        }

        // Font size and typeface are applied to the inflated tree before it is attached.
        FontTool.changeSize(mActivity, view, InstanceShared.txtScale)
        FontTool.replaceFont(view)

        this.addView(view)
    }

    /**
     * Near the top (summed scroll of 10 or less), menu 0 is selected. Otherwise the completely
     * visible range is scanned, and the last header in it chooses the menu. With no header
     * visible, the menu is left unchanged.
     */
    fun setRightMenuStatus(){

        val llmanager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        with(llmanager){
            if(recyclerViewScrollY<=10){
                parent.activeRightMenu(0)
            }else{
                val firstPos = findFirstCompletelyVisibleItemPosition()
                val lastPos = findLastCompletelyVisibleItemPosition()
                val list = ArrayList<ColsEntity>()
                for(i in firstPos..lastPos){
                    // An empty range gives -1..-1, so the loop runs once on NO_POSITION and skips
                    // it.
                    if(i==RecyclerView.NO_POSITION||i>=recyclerAdapter.getList().size)continue
                    val item = recyclerAdapter.getList()[i]
                    if(item.type==18){
                        list.add(item)
                    }
                }
                if(list.size>0)parent.activeRightMenu(list.last().titlePos)
            }
        }
    }

    /**
     * pos is a header ordinal, not a list index. The walk stops at the pos-th header, so with
     * headers at 0 and 13, pos 1 gives index 13. If pos exceeds the header count, index ends at
     * the list size.
     */
    fun scrollToPosition(pos:Int){
        var index1 = 0
        var index = 0
        for (item in recyclerAdapter.getList()) {
            if(item.type==18){
                if(index1==pos){
                    break
                }
                index1++
            }
            index++
        }
        val llmanager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        with(llmanager){
            movePos = index
            val firstPos = findFirstVisibleItemPosition()
            val lastPos = findLastVisibleItemPosition()
            if(index<=firstPos){
                recyclerView.smoothScrollToPosition(index)
            }else if(index<=lastPos){
                val top = recyclerView.getChildAt(index-firstPos).top
                recyclerView.smoothScrollBy(0, top)
            }else{
                // A smooth scroll downward can stop with the target at the bottom edge, so move
                // lets the scroll listener finish the alignment.
                recyclerView.smoothScrollToPosition(index)
                move = true
            }
        }
    }

}
