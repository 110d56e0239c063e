/*
 * A vertical RecyclerView over a shared mutable list, with TableAdapter turning history entries
 * into two-line rows that open what they record. The owner fills the list, sets status and
 * delegate, and notifies the adapter. The table only reports scrolling to the delegate: every
 * scroll with the current offset, the start of a drag as hideFilterPanel, and reaching the last
 * row as loadMore while status is Normal.
 */
package local.z.androidshared.user_center.center_table

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.CenterBaseEntity
import local.z.androidshared.data.entity_db.HistoryEntity
import local.z.androidshared.dp
import local.z.androidshared.getCategory
import local.z.androidshared.getSubclass
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.AppTool
import local.z.androidshared.ui.BrowseActivity
import local.z.androidshared.ui.special.SpecialActivity
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * The user centre's list (足迹 and the like): one row per entity, newest first. Scrolling to the end
 * asks the delegate for more unless a page is loading or none is left; starting to drag asks it to
 * hide its filter panel.
 */
class CenterTable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    /**
     * The table never changes status itself. The owner sets Loading while fetching and NoMore at
     * the end; otherwise loadMore fires on every scroll at the bottom.
     */
    enum class Status { Normal, Loading, NoMore }

    /**
     * Only loadMore, onScrollChanged and hideFilterPanel are called here; the others are for the
     * owner.
     */
    interface TableDelegate {
        fun loadMore()
        fun reloadData()
        fun startRefresh()
        fun onScrollChanged(scrollY: Int)
        fun hideFilterPanel()
        fun onDataEmpty()
    }

    var delegate: TableDelegate? = null
    /**
     * TableAdapter reads this list directly for the count and the rows, so the owner must notify
     * the adapter after changing it.
     */
    val list: MutableList<CenterBaseEntity> = ArrayList()
    var status = Status.Normal

    init {
        layoutManager = LinearLayoutManager(context)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_DRAGGING) delegate?.hideFilterPanel()
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // Passes the total vertical offset in px, not this step's dy.
                delegate?.onScrollChanged(computeVerticalScrollOffset())
                val lm = layoutManager as LinearLayoutManager
                // With 20 rows, a last visible position of 19 is at least 19, so loadMore is
                // called. An empty list never triggers it.
                if (status == Status.Normal && list.isNotEmpty() && lm.findLastVisibleItemPosition() >= list.size - 1) {
                    delegate?.loadMore()
                }
            }
        })
    }
}

/**
 * Rows of a CenterTable: a history entry's title and author; a tap opens the item (or the special
 * topic) it was recorded from.
 */
class TableAdapter(val table: CenterTable) : RecyclerView.Adapter<TableAdapter.RowHolder>() {
    /**
     * Keeps the two text views so binding needs no lookups.
     */
    class RowHolder(val root: LinearLayout, val title: ScalableTextView, val sub: ScalableTextView) : RecyclerView.ViewHolder(root)

    override fun getItemCount(): Int = table.list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val ctx = parent.context
        // 16 sp is converted to px as the unscaled size, then ScalableTextView multiplies it by
        // txtScale. Where 1 sp is 2 px, that is 32 px times the scale.
        val title = ScalableTextView(ctx).apply { setTargetSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)) }
        val sub = ScalableTextView(ctx).apply { setTargetSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, resources.displayMetrics)) }
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(15.dp(), 12.dp(), 15.dp(), 12.dp())
            // Full width, so each row spans the list.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(title)
            addView(sub)
        }
        return RowHolder(root, title, sub)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // Entities of other types are skipped, leaving the holder's views as they were.
        val h = table.list[position] as? HistoryEntity ?: return
        // A special-topic entry shows its filterName with 专题 beneath it instead of the name and
        // author.
        val special = h.categoryName == ConstShared.Category.Special.name
        holder.title.text = if (special) h.filterName else h.nameStr
        holder.sub.text = if (special) "专题" else h.author
        holder.title.setTextColorName(ColorShared.Name.black.name)
        holder.sub.setTextColorName(ColorShared.Name.black999.name)
        // topActivity is read at tap time, so the page opens over whichever activity is on top
        // then.
        holder.root.setOnClickListener {
            val act = AppTool.topActivity
            when (getCategory(h.categoryName)) {
                ConstShared.Category.Special -> SpecialActivity.addPage(h.filterName, getCategory(h.spCategory), getSubclass(h.subclassName))
                // type tells BrowseActivity what nid names: 0 poem, 1 famous line, 2 book, 3
                // author. Any other category does nothing on tap.
                ConstShared.Category.Poem -> ActTool.add(act, BrowseActivity::class.java, bundleOf("nid" to h.idStr, "type" to 0))
                ConstShared.Category.Famous -> ActTool.add(act, BrowseActivity::class.java, bundleOf("nid" to h.idStr, "type" to 1))
                ConstShared.Category.Book -> ActTool.add(act, BrowseActivity::class.java, bundleOf("nid" to h.idStr, "type" to 2))
                ConstShared.Category.Author -> ActTool.add(act, BrowseActivity::class.java, bundleOf("nid" to h.idStr, "type" to 3))
                else -> {}
            }
        }
    }
}
