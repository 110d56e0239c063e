/*
 * Shows a paged list of home entries from RepositoryHomeList. onCreate binds HomeListModel and
 * watches its list and status, and onCreateView builds the TableManager with this fragment as its
 * delegate. initPage, table gestures and the retry button all end in getCont, which fetches the
 * page in index. Its callback stores maxPage and posts rows back to the model. The list observer
 * merges the rows, and reset then picks the loading view state and whether load-more has ended.
 */
package com.zenvovel.gwd.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenvovel.gwd.MainActivity
import com.zenvovel.gwd.R
import com.zenvovel.gwd.data_model.HomeListModel
import com.zenvovel.gwd.data_repository.RepositoryHomeList

import local.z.androidshared.ColorNameShared
import local.z.androidshared.datacenter.AsyncCallback
import local.z.androidshared.datacenter.AsyncPackage
import local.z.androidshared.data.entity.ListEntity
import local.z.androidshared.libs.table.TableDelegate
import local.z.androidshared.libs.table.TableManager
import local.z.androidshared.tools.MyColor
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.BaseListFragment
import local.z.androidshared.unit.LoadingView

/**
 *
 *
 * 推荐列表
 */
class RecommendListFragment : BaseListFragment(), TableDelegate {

    /**
     * Assigned in onCreateView. The observers use the fragment lifecycle, so they only deliver
     * once it has started, which is after the view exists.
     */
    lateinit var loadingView: LoadingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before the observers below are registered. getCont and reset read
        // model.maxPage later.
        model = ViewModelProvider(this)[HomeListModel::class.java]

        // Page 1 replaces the rows, a later page is appended to them.
        model.list.observe(this) {
            // index is 1 after tableRefresh or toReset, so rows are cleared. After tableMore has
            // raised it to 2, rows are appended.
            if (index <= 1) tableManager?.adapter?.list?.clear()
            tableManager?.adapter?.list?.addAll(it)
            reset()
        }

        model.netStatus.observe(this) {
            // Any status other than "OK" is shown as the error text. Retrying through the listener
            // below calls getCont again.
            if (it != "OK") {
                loadingView.showWrong(it)
            }
        }


    }

    lateinit var model: HomeListModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        //视图
        val view = inflater.inflate(R.layout.list_fragment, null)
        loadingView = view.findViewById<LoadingView>(R.id.loading_view)
        loadingView.type = 0
        // Retry passes true once past page 1, so the same index is requested again.
        loadingView.setListener {
            getCont(index > 1)
        }

        // Cast assumes the host is MainActivity; any other host throws ClassCastException here.
        val main = activity as MainActivity
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        val listView = view.findViewById<RecyclerView>(R.id.listView)
        tableManager = TableManager(main, refreshLayout, listView, AllAdapter(main))
        // Routes the table's callbacks to tableMore, tableRefresh and the other delegate methods
        // below.
        tableManager!!.delegate = this
        initColor(view, false)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Colors are read again from MyColor on every resume, not only at view creation.
        initColor(view, false)
        initPage()
    }

    override fun initPage() {
        // A null adapter or list gives false, so the content state is shown without a fetch.
        if (tableManager?.adapter?.list?.isEmpty() == true) {
            loadingView.showLoad(true)
            getCont(false)
        } else {
            loadingView.showCont()
        }
    }

    override fun initColor(v: View?, withRefresh: Boolean) {
        if (v == null) return
        v.findViewById<ConstraintLayout>(R.id.listRoot)?.setBackgroundColor(
            MyColor.getNowColor(
                ColorNameShared.background.name
            )
        )
        v.findViewById<LoadingView>(R.id.loading_view)?.setBackgroundColor(
            MyColor.getNowColor(
                ColorNameShared.background.name
            )
        )

        tableManager?.swipeRefreshLayout?.setColorSchemeColors(MyColor.getNowColor(ColorNameShared.swipeLoading.name))
        tableManager?.swipeRefreshLayout?.setProgressBackgroundColorSchemeColor(MyColor.getNowColor(ColorNameShared.ban.name))

        if (withRefresh) tableManager?.adapter?.refreshUI()
    }

    override fun tableMore() {
        // Raised before fetching, so the next page is requested. The list observer then appends
        // because index is above 1.
        index++
        getCont(true)
    }

    override fun tableRefresh() {
        index = 1
        getCont(false)
    }

    override fun tableDown() {
    }

    override fun tableUp() {
    }

    override fun toReset() {
        index = 1
        tableManager?.stopScroll()
        tableManager?.autoRefresh()
        getCont(false)
    }

    fun reset() {
        // Checks the adapter's merged rows, not just the last page delivered.
        if (tableManager?.adapter?.list.isNullOrEmpty()) {
            loadingView.showNothing()
        } else {
            loadingView.showCont()
        }
        tableManager?.stopRefresh()
        tableManager?.stopLoadMore()
        tableManager?.refreshUI()
        // When index reaches maxPage, load-more shows its end state; e.g. maxPage 5 and index 5
        // give no more.
        if (index >= model.maxPage) tableManager?.showNoMore() else tableManager?.resetNoMore()
    }

    override fun getCont(append: Boolean) {
        // Keeps the page number at least 1. For example, 0 becomes 1.
        if (index <= 0) index = 1
        RepositoryHomeList.getHome(index, object : AsyncCallback() {
            // postValue hands values to the main thread, so this callback may run on any thread.
            // maxPage is set before the list is posted, so reset compares against the new page
            // count.
            override fun onAsyncCallback(result: AsyncPackage.PageNumber) {
                model.maxPage = result.sumPage
                model.list.postValue(result.list as List<ListEntity>)
            }

            override fun onStatusChanged(status: String) {
                model.netStatus.postValue(status)
            }
        })
    }

}
