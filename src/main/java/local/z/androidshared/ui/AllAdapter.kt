/*
 * Hands row creation, binding and recycling of TableAdapter's list to AllAdapterConfig, passing
 * along the activity, tableManager and this adapter.
 */
package local.z.androidshared.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.AllAdapterConfig
import local.z.androidshared.data.entity.ListEntity
import local.z.androidshared.libs.table.TableAdapter
import local.z.androidshared.ui.browse.book_stuff.BookChapterListGetter
import local.z.androidshared.unit.BaseActivitySharedS2

/**
 * The adapter of the app's lists: each entity's cellType picks its cell in AllAdapterConfig.
 */
class AllAdapter(val activity: BaseActivitySharedS2) : TableAdapter(), BookChapterListGetter {

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change the rows
     * shown.
     */
    override fun getChapterList(): ArrayList<ListEntity> = list

    /**
     * tableManager is lateinit and set in TableManager's init. Creating holders before a
     * TableManager takes this adapter would throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AllAdapterConfig.onCreateViewHolder(activity, tableManager, this, parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AllAdapterConfig.onBindViewHolder(activity, tableManager, this, holder, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        AllAdapterConfig.onViewRecycled(holder)
    }
}
