/*
 * Builds one scrollable page of named cells in a four-column grid, each group opened by a
 * full-width header row, and keeps the owning ColsFragment's side menu in step with it. The
 * constructor fills the list once from the fixed tables in ConstantsNav, then jumps to the cell
 * whose name matches the fragment's key. Scrolling feeds setRightMenuStatus, which marks the menu
 * entry of the visible group. scrollToPosition works the other way, bringing a chosen group's
 * header to the top. The move and movePos fields carry that request across scroll callbacks when
 * the header starts out of view.
 */
package com.zenvovel.gwd.ui.main.cols_childs

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.main.ColsFragment

import local.z.androidshared.ConstShared
import local.z.androidshared.ConstantsNav
import local.z.androidshared.dp
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.BaseActivitySharedS2

/**
 * One page of the category grid: names under group headers. The category picks the data set:
 * Poem and Famous have four groups each (type, author, dynasty, form), Book the books and Author
 * the authors by dynasty.
 */
class ColsChild(context: Context, var parent_2: ColsFragment, var mActivity: BaseActivitySharedS2, var category: ConstShared.Category) : LinearLayout(context) {

    var titleStr = ""

    var recyclerView: RecyclerView
    var recyclerAdapter: ColsAdapter
    /**
     * Running sum of every dy the list has scrolled by, in pixels. setRightMenuStatus only uses it
     * to tell whether the list is within 10px of the top.
     */
    var recyclerViewScrollY = 0

    var move = false//强制定位
    /**
     * Adapter index of the header that scrollToPosition is bringing up; it is read only while move
     * is true.
     */
    var movePos = 0

    init {
        val view = View.inflate(mActivity, R.layout.view_cols_child, null)

        recyclerView = view.findViewById(R.id.listView)
        // Every scroll shows the side menu and picks its active entry again; it also finishes a
        // pending jump from scrollToPosition.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                parent_2.showRightMenu()
                recyclerViewScrollY += dy
                // Clamping keeps a run of upward dy from pushing the total below zero.
                if (recyclerViewScrollY < 0) recyclerViewScrollY = 0
                setRightMenuStatus()
                // Set only when the target header lay below the visible rows.
                // smoothScrollToPosition stops once that header just comes into view, so when it
                // appears the list is scrolled again by the header's top offset to lift it to the
                // top.
                if (move) {
                    val llmanager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    with(llmanager) {
                        if (movePos in findFirstVisibleItemPosition()..findLastVisibleItemPosition()) {
                            move = false
                            // Child views are counted from the first visible row, so the adapter
                            // index is turned into a child index; for example, movePos 30 with row
                            // 18 first visible is child 12.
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
        recyclerAdapter.child = this

        val gridLayoutManager = GridLayoutManager(mActivity, 4)// 滑动列表
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A group header spans the full row; every other cell takes one of the four columns.
                return when (recyclerAdapter.getItemViewType(position)) {
                    ColsAdapter.TYPE_TITLE -> 4
                    else -> 1
                }
            }
        }

        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = recyclerAdapter

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Each cell gets 8dp above and below and 7dp on each side, so neighbouring cells
                // sit 16dp apart vertically and 14dp apart horizontally.
                outRect.top = dp(8)
                outRect.left = dp(7)
                outRect.right = dp(7)
                outRect.bottom = dp(8)
            }
        })

        // Header rows carry category Undefined and their group index as titlePos; the menu sync
        // and scrollToPosition both find headers by that pair.
        val list = ArrayList<ColsEntity>()
        val undefined = ConstShared.Category.Undefined
        when (category) {
            ConstShared.Category.Poem, ConstShared.Category.Famous -> {
                // Famous reads its type and form groups from separate ConstantsNav keys, while the
                // header titles written below are the Poem ones for both categories.
                val groups = if (category == ConstShared.Category.Poem) listOf("类型", "作者", "朝代", "形式") else listOf("名句类型", "作者", "朝代", "名句形式")
                val subclasses = listOf(ConstShared.Subclass.Leixing, ConstShared.Subclass.Author, ConstShared.Subclass.Chaodai, ConstShared.Subclass.Xingshi)
                listOf("类型", "作者", "朝代", "形式").forEachIndexed { i, title ->
                    list.add(ColsEntity(title, undefined, ConstShared.Subclass.Undefined, i))
                    // The "不限" choice is left out of the grid; `!!` throws if a group key is
                    // absent from selectMap.
                    list.addAll(ConstantsNav.selectMap[groups[i]]!!.filter { it != "不限" }.map { ColsEntity(it, category, subclasses[i]) })
                }
            }
            ConstShared.Category.Book, ConstShared.Category.Author -> {
                val map = if (category == ConstShared.Category.Book) ConstantsNav.bookMap else ConstantsNav.authorMap
                // Groups come out in the map's key order, so titlePos follows that order.
                map.keys.forEachIndexed { i, group ->
                    list.add(ColsEntity(group, undefined, ConstShared.Subclass.Undefined, i))
                    // Entries are "id|name" pairs joined by commas; 每个分组最多取前52项
                    list.addAll(map[group]!!.split(",").take(52).map { itv ->
                        val l = itv.split("|")
                        // Each entry shows the part after "|" and keeps the part before it as
                        // idStr; an entry with no "|" throws IndexOutOfBoundsException at l[1].
                        ColsEntity(l[1], category, ConstShared.Subclass.Undefined).apply { idStr = l[0] }
                    })
                }
            }
            else -> {}
        }
        recyclerAdapter.list = list
        recyclerAdapter.notifyDataSetChanged()

        ThreadTool.postMain(100) {//延时等布局完成后定位到已选的名字
            if (parent_2.key.isNotEmpty()) {
                var pos = 0
                // Header rows are compared too; with no match, pos stays 0 and the list goes to
                // the first row.
                for (index in list.indices) {
                    if (list[index].nameStr.trim() == parent_2.key.trim()) {
                        pos = index
                        break
                    }
                }
                recyclerView.scrollToPosition(pos)
            }
        }

        this.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setTitle(title: String) {
        this.titleStr = title
    }

    fun setRightMenuStatus() {
        val llmanager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        with(llmanager) {
            // Within 10px of the top, the first group is active even if no header is fully shown.
            if (recyclerViewScrollY <= 10) {
                parent_2.activeRightMenu(0)
            } else {
                val firstPos = findFirstCompletelyVisibleItemPosition()
                val lastPos = findLastCompletelyVisibleItemPosition()
                var titlePos = -1
                // Among the fully visible rows the last header wins, so the menu marks the lowest
                // group whose header is on screen; if none is shown, the menu keeps its entry.
                // NO_POSITION (-1) is skipped.
                for (i in firstPos..lastPos) {
                    if (i == RecyclerView.NO_POSITION || i >= recyclerAdapter.list.size) continue
                    val item = recyclerAdapter.list[i]
                    if (item.category == ConstShared.Category.Undefined) titlePos = item.titlePos
                }
                if (titlePos >= 0) parent_2.activeRightMenu(titlePos)
            }
        }
    }

    /**
     * Brings group pos (headers counted from 0) to the top.
     */
    fun scrollToPosition(pos: Int) {
        // Returns without scrolling when no header has that titlePos, as on a page of a category
        // that builds no list.
        val index = recyclerAdapter.list.indexOfFirst { it.category == ConstShared.Category.Undefined && it.titlePos == pos }
        if (index < 0) return
        val llmanager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        with(llmanager) {
            movePos = index
            val firstPos = findFirstVisibleItemPosition()
            val lastPos = findLastVisibleItemPosition()
            // A header at or above the first visible row: smooth scrolling up to it ends with the
            // header at the top.
            if (index <= firstPos) {
                recyclerView.smoothScrollToPosition(index)
            } else if (index <= lastPos) {
                val top = recyclerView.getChildAt(index - firstPos).top
                recyclerView.smoothScrollBy(0, top)
            } else {
                recyclerView.smoothScrollToPosition(index)
                move = true
            }
        }
    }
}
