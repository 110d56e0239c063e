package local.z.androidshared.user_center.center_table

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.data.entity.CenterBaseEntity

/**
 * The list of the user centre's kind (history): the rows of list and a foot that shows status. When the foot
 * comes into view while the table is idle, the delegate loads more; a load that ends with no rows tells the
 * delegate so.
 */
class CenterTable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    var delegate: TableDelegate? = null

    val list = mutableListOf<CenterBaseEntity>()

    var status = TableStatus.Normal
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
            if (value == TableStatus.Empty && list.isEmpty()) delegate?.onDataEmpty()
        }

    init {
        layoutManager = LinearLayoutManager(context)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_DRAGGING) delegate?.hideFilterPanel()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                delegate?.onScrollChanged(computeVerticalScrollOffset())
                val last = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (status == TableStatus.Normal && list.isNotEmpty() && last >= list.size) delegate?.loadMore()
            }
        })
    }
}
