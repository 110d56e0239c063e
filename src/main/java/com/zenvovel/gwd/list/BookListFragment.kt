/*
 * Shows the book list in a RecyclerView driven by TableManager and fetches data through
 * RepositoryHomeList into a fragment-scoped HomeListModel. A load starts on resume when the
 * adapter is empty, and also on pull-to-refresh, a page-index click, a reset or a loading-view
 * retry. Each path sets index and then calls getCont. Results arrive through two observers: list
 * replaces the adapter contents and ends the spinners, while netStatus shows a single message row
 * for any status other than OK.
 */
package com.zenvovel.gwd.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenvovel.gwd.MainActivity
import com.zenvovel.gwd.R
import com.zenvovel.gwd.data_model.HomeListModel
import com.zenvovel.gwd.data_repository.RepositoryHomeList
import local.z.androidshared.ColorNameShared
import local.z.androidshared.data.entity.EmptyEntity
import local.z.androidshared.libs.table.TableDelegate
import local.z.androidshared.libs.table.TableManager
import local.z.androidshared.tools.MyColor
import local.z.androidshared.tools.MyLog
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.BaseListFragment
import local.z.androidshared.unit.LoadingView

class BookListFragment : BaseListFragment(), TableDelegate {
    lateinit var model: HomeListModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //fragment作用域
        model = ViewModelProvider(this).get(HomeListModel::class.java)
        model.list.observe(this, Observer {
            // Each emission replaces the adapter contents entirely, whatever append mode was
            // requested.
            tableManager?.adapter?.list?.clear()
            tableManager?.adapter?.list?.addAll(it)
            reset()
        })
        model.netStatus.observe(this, Observer { msg ->
            loadingView?.showCont()
            // Any status other than OK replaces the rows with one EmptyEntity that carries the
            // message as its name and has height 100, then redraws. On OK this observer only
            // reveals the content.
            if (msg != "OK") {
                tableManager?.adapter?.list?.clear()
                tableManager?.adapter?.list?.add(EmptyEntity().apply { nameStr = msg;height = 100 })
                tableManager?.adapter?.refreshUI()
            }
        })
    }

    var loadingView: LoadingView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.list_fragment, null)
        loadingView = view.findViewById(R.id.loading_view)
        loadingView!!.type = 5
        loadingView!!.setListener {
            // On retry, an index above 1 asks for append mode, and the first page asks for a plain
            // load.
            getCont(index > 1)
        }
        val act = activity as MainActivity
        tableManager = TableManager(act, view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout),
                view.findViewById<RecyclerView>(R.id.listView), AllAdapter(act))
        tableManager!!.delegate = this
        // Load-more by scrolling is turned off, so pages change through onIndexClick.
        tableManager!!.isLoadMoreEnabled = false
        initColor(view, false)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Colors are applied again on every resume, so a color change made elsewhere shows up when
        // the user returns.
        initColor(view, false)
        initPage()
    }

    override fun initPage() {
        //如果列表为空，加载数据
        if(tableManager?.adapter!!.list.isEmpty()) {
            loadingView?.showLoad()
            getCont(false)
        } else {
            loadingView?.showCont()
        }
    }

    override fun initColor(v: View?, withRefresh: Boolean) {
        if (v != null) {
            // The background, the swipe spinner and the spinner backdrop all take their colors
            // from the current scheme via MyColor.getNowColor. With withRefresh set, the rows are
            // redrawn too.
            v.findViewById<ConstraintLayout>(R.id.listRoot)?.setBackgroundColor(MyColor.getNowColor(ColorNameShared.background.name))
            v.findViewById<LoadingView>(R.id.loading_view)?.setBackgroundColor(MyColor.getNowColor(ColorNameShared.background.name))
            tableManager?.swipeRefreshLayout?.setColorSchemeColors(MyColor.getNowColor(ColorNameShared.swipeLoading.name))
            tableManager?.swipeRefreshLayout?.setProgressBackgroundColorSchemeColor(MyColor.getNowColor(ColorNameShared.ban.name))
            if (withRefresh) {
                (tableManager?.adapter)?.refreshUI()
            }
        }
    }


    override fun tableDown() {

    }

    override fun tableMore() {
        // This increments index, but with load-more disabled the manager is not expected to reach
        // it.
        index++
        getCont(true)
    }

    override fun tableRefresh() {
        index = 1
        getCont(false)
    }

    override fun tableUp() {

    }

    override fun onIndexClick(pageNum: Int) {
        // Jumping to a page sets index, shows the refresh spinner and loads without appending.
        index = pageNum
        tableManager?.autoRefresh()
        getCont(false)
    }

    override fun toReset() {
        index = 1
        tableManager?.stopScroll()
        tableManager?.autoRefresh()
        getCont(false)
    }

    fun reset() {
        // A null or empty model list shows the nothing view. In both cases the refresh and
        // load-more spinners stop and the table redraws.
        if(model.list.value?.isNotEmpty()==true) {
            loadingView?.showCont()
        } else {
            loadingView?.showNothing()
        }
        tableManager?.stopRefresh()
        tableManager?.stopLoadMore()
        tableManager?.refreshUI()
    }

    override fun getCont(append: Boolean) {
        MyLog.log(this::class.java.simpleName + " get " + key)
        // Only key and the model are passed, not index or append. The observers registered in
        // onCreate handle whatever the model receives next.
        RepositoryHomeList.getBook(key, model)
    }

}
