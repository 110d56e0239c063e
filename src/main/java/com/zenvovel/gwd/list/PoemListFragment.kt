/*
 * Shows a paged list of poems filtered by a key, with the field that carries the key picked by
 * row, backed by HomeListModel and fetched through RepositoryHomeList. getCont records whether the
 * request appends, builds the page and query parameters and hands them, with the model, to the
 * repository. The model's list LiveData then either replaces or extends the adapter contents and
 * calls reset to update the refresh and no-more state. A separate netStatus LiveData swaps the
 * list for a single message row whenever the status is not "OK". Refresh and toReset restart from
 * page 1, load-more advances the page, and simple mode turns load-more off.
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
import com.zenvovel.gwd.data_model.HomeListModel
import com.zenvovel.gwd.data_repository.RepositoryHomeList
import local.z.androidshared.ConstShared
import local.z.androidshared.ColorNameShared
import local.z.androidshared.InstanceShared
import local.z.androidshared.data.entity.EmptyEntity
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.libs.table.TableDelegate
import local.z.androidshared.libs.table.TableManager
import local.z.androidshared.tools.MyColor
import local.z.androidshared.tools.MyLog
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.BaseListFragment
import local.z.androidshared.unit.LoadingView

class PoemListFragment: BaseListFragment(), TableDelegate {

    lateinit var model: HomeListModel
    /**
     * Set by getCont before each fetch and read by the list observer, so the results of a
     * load-more are added after the existing rows instead of replacing them.
     */
    private var append = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = ViewModelProvider(this).get(HomeListModel::class.java)
        model.list.observe(this) { li ->
            if (!append) tableManager?.adapter?.list?.clear()
            tableManager?.adapter?.list?.addAll(li)
            reset()
        }

        model.netStatus.observe(this) { st ->
            loadingView?.showCont()
            // Any status other than "OK" becomes a single EmptyEntity whose text is the status and
            // whose height is 100, replacing all current rows.
            if(st != "OK"){
                tableManager?.adapter?.list?.clear()
                val noDataItem = EmptyEntity()
                noDataItem.nameStr=st
                noDataItem.height=100
                tableManager?.adapter?.list?.add(noDataItem)
                tableManager?.adapter?.refreshUI()
            }
        }
    }

    var loadingView: LoadingView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.list_fragment, null)


        //网络
        loadingView = v.findViewById(R.id.loading_view)
        // Type 1 in simple mode and 2 otherwise; onResume applies this again so that a mode change
        // made while paused takes effect.
        loadingView!!.type = if(InstanceShared.isSimpleMode()){1}else{2}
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
        loadingView?.type = if(InstanceShared.isSimpleMode()){1}else{2}
        initColor(view, false)
        initPage()
    }

    override fun initPage() {
        if (tableManager?.adapter?.list?.isEmpty() == true) {
            loadingView?.showLoad()
            getCont(false)
        } else {
            loadingView?.showCont()
        }
    }

    override fun initColor(v: View?, withRefresh: Boolean) {
        //刷新背景
        v?.findViewById<ConstraintLayout>(R.id.listRoot)?.setBackgroundColor(MyColor.getNowColor(ColorNameShared.background.name))
        if (v != null) loadingView?.setBackgroundColor(MyColor.getNowColor(ColorNameShared.background.name))
        tableManager?.swipeRefreshLayout?.setColorSchemeColors(MyColor.getNowColor(ColorNameShared.swipeLoading.name))
        tableManager?.swipeRefreshLayout?.setProgressBackgroundColorSchemeColor(MyColor.getNowColor(ColorNameShared.ban.name))

        if(withRefresh) tableManager?.adapter?.refreshUI()
    }

    override fun tableMore() {
        index++
        getCont(true)
    }

    override fun tableRefresh() {
        // Pull-to-refresh restarts from page 1, so the observer replaces the list with the first
        // page.
        index = 1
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

    override fun toReset() {
        MyLog.log("toReset:${key}")
        index = 1
        // Stops any scroll in progress before showing the refresh indicator and reloading page 1
        // for the current key.
        tableManager?.stopScroll()
        tableManager?.autoRefresh()
        getCont(false)
    }

    fun reset(){
        //列表
        tableManager?.stopRefresh()
        tableManager?.stopLoadMore()
        tableManager?.refreshUI()
        // Simple mode disables load-more entirely; otherwise the footer follows model.hasNextPage.
        if(InstanceShared.isSimpleMode()){
            tableManager?.isLoadMoreEnabled = false
        }else{
            tableManager?.isLoadMoreEnabled = true
            if(model.hasNextPage){
                tableManager?.resetNoMore()
            }else{
                tableManager?.showNoMore()
            }
        }
    }

    //region fetch
    override fun getCont(append: Boolean) {
        this.append = append
        //上下限
        if(index <= 0) index = 1

        val params = MyHttpParams()
        params.put("page", index)
        //按列表类型选择查询字段
        when (row) {
            0 -> params.put("tstr", key)
            1 -> params.put("astr", key)
            2 -> params.put("cstr", key)
            3 -> params.put("xstr", key)
        }
        // Subclass entries are offset by one from row, so row 2 maps to entries[3]; rows outside
        // 0..3 fall back to Undefined.
        val subclass = if (row in 0..3) ConstShared.Subclass.entries[row + 1] else ConstShared.Subclass.Undefined
        RepositoryHomeList.getPoem(subclass, key, index, params, model)
    }
    //endregion

}
