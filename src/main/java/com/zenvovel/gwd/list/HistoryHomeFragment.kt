/*
 * Shows the reading-history list in a paged table backed by HistoryHomeModel. getCont clamps the
 * page index and asks the model to load. The model's list LiveData then replaces the adapter
 * contents and calls reset, which chooses between the loading view's empty and content states and
 * sets the table's no-more footer. Paging, pull-to-refresh and page-number clicks arrive through
 * the TableDelegate callbacks. onResume starts the first load only when the adapter holds nothing.
 */
package com.zenvovel.gwd.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.zenvovel.gwd.MainActivity
import com.zenvovel.gwd.R
import com.zenvovel.gwd.data_model.HistoryHomeModel
import local.z.androidshared.ColorNameShared
import local.z.androidshared.libs.table.TableDelegate
import local.z.androidshared.libs.table.TableManager
import local.z.androidshared.tools.MyColor
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.BaseListFragment
import local.z.androidshared.unit.LoadingView

class HistoryHomeFragment: BaseListFragment(), TableDelegate {

    lateinit var model: HistoryHomeModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = ViewModelProvider(this).get(HistoryHomeModel::class.java)
        // Each emission replaces the whole adapter list rather than appending to it, and maxPage
        // is copied from the model before reset compares the index against it.
        model.list.observe(this) { li ->
            //正常更新数据
            tableManager?.adapter?.list?.clear()
            tableManager?.adapter?.list?.addAll(li)
            maxPage = model.max
            reset()
        }
    }

    var loadingView: LoadingView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.list_fragment, null)

        //网络
        loadingView = v.findViewById(R.id.loading_view)
        loadingView!!.setType(2)
        // Retry reloads the current page and passes append as true whenever that page is past the
        // first.
        loadingView!!.setListener {
            getCont(index > 1)
        }

        //列表
        val actA = activity as MainActivity
        tableManager = TableManager(actA, v.findViewById(R.id.refreshLayout), v.findViewById(R.id.listView), AllAdapter(actA))
        tableManager!!.delegate = this

        initColor(v, false)
        return v
    }

    override fun onResume() {
        super.onResume()
        val activity = (activity as MainActivity)
        initColor(view, false)
        if (tableManager?.adapter?.list?.isEmpty() == true){
            ThreadTool.postMain({
                loadingView?.showLoad()
                getCont(false)
            }, if(activity.isHistoryInit) 1000L else 0L)
            activity.isHistoryInit = false
        }else{
            loadingView?.showCont()
        }
    }

    override fun initColor(v: View?, withRefresh: Boolean) {
        // onResume passes view, which can be null, so in that case the colour pass is skipped.
        if (v == null) return
        //刷新背景
        v?.findViewById<ConstraintLayout>(R.id.listRoot)?.setBackgroundColor(MyColor.getNowColor(ColorNameShared.background.name))
        v?.findViewById<LoadingView>(R.id.loading_view)?.setBackgroundColor(MyColor.getNowColor(ColorNameShared.background.name))
        tableManager?.swipeRefreshLayout?.setColorSchemeColors(MyColor.getNowColor(ColorNameShared.swipeLoading.name))
        tableManager?.swipeRefreshLayout?.setProgressBackgroundColorSchemeColor(MyColor.getNowColor(ColorNameShared.ban.name))

        if(withRefresh) tableManager?.adapter?.refreshUI()
    }

    override fun tableMore() {
        index++
        getCont(true)
    }

    override fun tableRefresh() {
        getCont(false)
    }

    override fun tableUp() {

    }

    override fun tableDown() {

    }

    override fun onIndexClick(pageNum: Int) {
        index = pageNum
        tableManager?.autoRefresh()
        getCont(false)
    }

    fun reset(){
        maxPage = model.max
        //按给定条目类型判断列表是否为空
        if(tableManager?.isEmpty(0, 1, 35, 39) == true){
            loadingView?.showNothing()
        }else{
            loadingView?.showCont()
        }
        //列表
        tableManager?.stopRefresh()
        tableManager?.stopLoadMore()
        tableManager?.refreshUI()
        // For example, with maxPage 3, reaching page 3 shows the no-more footer, while page 2
        // resets it so more can load.
        if(index >= maxPage){
            tableManager?.showNoMore()
        }else{
            tableManager?.resetNoMore()
        }
    }

    //region fetch
    override fun getCont(append: Boolean) {
        //上下限
        if(index > maxPage) {
            index = maxPage
        }else if(index < 1) {
            index = 1
        }

        model.asynGet()
    }
    //endregion

}
