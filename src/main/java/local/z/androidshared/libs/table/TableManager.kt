package local.z.androidshared.libs.table

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Binds a RecyclerView and its SwipeRefreshLayout to a TableAdapter: pulling down asks the
 * delegate to refresh, scrolling the footer into view asks it for more.
 */
class TableManager(
    val activity: Activity,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
    val adapter: TableAdapter
) {
    enum class Status {
        Normal,
        Loading,
        NoMore
    }

    var delegate: TableDelegate? = null

    var isLoadMoreEnabled = true
        set(value) {
            field = value
            updateFoot()
        }

    var status = Status.Normal
        private set(value) {
            field = value
            updateFoot()
        }

    init {
        adapter.tableManager = this
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(activity)
        }
        recyclerView.adapter = adapter
        swipeRefreshLayout.setOnRefreshListener {
            delegate?.tableRefresh()
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) delegate?.tableUp() else if (dy < 0) delegate?.tableDown()
                checkLoadMore()
            }
        })
    }

    /**
     * Asks for the next page once the footer is in view, unless a page is already loading, the
     * last page was reached, load-more is off or a refresh runs.
     */
    private fun checkLoadMore() {
        if (!isLoadMoreEnabled || status != Status.Normal || swipeRefreshLayout.isRefreshing) return
        if (adapter.list.isEmpty()) return
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (lm.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
            status = Status.Loading
            delegate?.tableMore()
        }
    }

    private fun updateFoot() {
        adapter.footCell?.setStatus(isLoadMoreEnabled, status)
    }

    /** Shows the refresh spinner; the caller fetches. */
    fun autoRefresh() {
        swipeRefreshLayout.isRefreshing = true
    }

    fun stopRefresh() {
        swipeRefreshLayout.isRefreshing = false
    }

    fun stopLoadMore() {
        if (status == Status.Loading) status = Status.Normal
    }

    fun showNoMore() {
        status = Status.NoMore
    }

    fun resetNoMore() {
        status = Status.Normal
    }

    fun refreshUI() {
        adapter.refreshUI()
    }

    fun stopScroll() {
        recyclerView.stopScroll()
    }
}
