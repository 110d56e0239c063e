/*
 * Draws the footer for the current load-more state. TableManager calls setStatus through
 * TableAdapter.footCell whenever its status or isLoadMoreEnabled changes.
 */
package local.z.androidshared.libs.table.cell

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.libs.table.TableManager
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * The load-more footer under the rows.
 */
class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        /**
         * TableAdapter.getItemViewType returns this for the position after the last row, so a row
         * whose cellType equals it would get the footer's view type.
         */
        const val TYPE = -99
    }

    private val progress: ProgressBar = itemView.findViewById(R.id.foot_progress)
    private val label: ScalableTextView = itemView.findViewById(R.id.foot_label)

    fun setStatus(loadMoreEnabled: Boolean, status: TableManager.Status) {
        label.setTextColorName(ColorShared.Name.black999.name)
        // With load-more off the footer keeps no height: both its views go.
        label.visibility = if (loadMoreEnabled) View.VISIBLE else View.GONE
        // The spinner shows only while a page loads. In Normal and NoMore only the label is left.
        progress.visibility = if (loadMoreEnabled && status == TableManager.Status.Loading) View.VISIBLE else View.GONE
        label.text = when (status) {
            TableManager.Status.Loading -> "加载中..."
            TableManager.Status.NoMore -> "没有更多了"
            TableManager.Status.Normal -> "上拉加载更多"
        }
    }
}
