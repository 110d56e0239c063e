package local.z.androidshared.libs.table

import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.data.entity.ListEntity
import local.z.androidshared.libs.table.cell.FootViewHolder

/**
 * Adapter of a TableManager: one row per entity in list, then the load-more footer.
 */
abstract class TableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val list: ArrayList<ListEntity> = ArrayList()

    lateinit var tableManager: TableManager

    var footCell: FootViewHolder? = null
        private set

    fun setFootCell(foot: FootViewHolder) {
        footCell = foot
    }

    /**
     * The footer follows the rows; an empty list shows no footer.
     */
    override fun getItemCount(): Int = if (list.isEmpty()) 0 else list.size + 1

    override fun getItemViewType(position: Int): Int =
        if (position >= list.size) FootViewHolder.TYPE else list[position].cellType

    /** Redraws every row, e.g. after the list changed or the theme or font size did. */
    fun refreshUI() {
        notifyDataSetChanged()
    }

    fun refresh() {
        refreshUI()
    }
}
