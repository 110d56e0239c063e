/*
 * Shows a paged list that RepositoryHomeList loads into a HomeListModel and a TableManager draws
 * in a RecyclerView with swipe-to-refresh. Every request goes through getCont, which records
 * whether the result should be appended and builds page and search parameters from the base
 * class's index, row and key. The model's list and netStatus LiveData then fill the adapter and
 * switch the LoadingView, so both observers are registered in onCreate. Refresh, reset and page
 * jumps request a page that replaces the list, while load-more raises the index by one and appends
 * the result.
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
import local.z.androidshared.ConstShared
import local.z.androidshared.ColorNameShared
import local.z.androidshared.data.entity.EmptyEntity
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.libs.table.TableAdapter
import local.z.androidshared.libs.table.TableDelegate
import local.z.androidshared.libs.table.TableManager
import local.z.androidshared.tools.MyColor
import local.z.androidshared.tools.MyLog
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.BaseListFragment
import local.z.androidshared.unit.LoadingView


class WordListFragment:  BaseListFragment(),TableDelegate {

    lateinit var model: HomeListModel
    /**
     * Holds the flag from the latest getCont call, and the list observer reads it to choose
     * between replacing and appending.
     */
    private var append = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model= ViewModelProvider(this).get(HomeListModel::class.java)

        // A new model list replaces the adapter's contents, or is appended to them when loading
        // more, then the loading, refresh and footer states are reset.
        model.list.observe(this,{
            if(!append)getTableManager()?.adapter?.list?.clear()
            getTableManager()?.adapter?.list?.addAll(it)
            reset()
        })
        model.netStatus.observe(this,{
            loadingView.showCont()
            // "OK" carries no message, so the list is left as it is and only the loading view
            // switches to content.
            if(it=="OK")return@observe
            // Replace the list with a single entry showing the status message
            getTableManager()?.adapter?.list?.clear()
            val ee= EmptyEntity()
            ee.nameStr = it
            ee.height = 100
            getTableManager()?.adapter?.list?.add(ee)
            getTableManager()?.adapter?.refreshUI()
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView= inflater.inflate(R.layout.list_fragment,null)
        loadingView= rootView.findViewById(R.id.loading_view)
        loadingView.type = 2
        // Retry appends only past the first page, because getCont does not move the index. At
        // index 3 it requests page 3 again and appends it, and at index 1 it replaces the list.
        loadingView.setListener{ getCont(getIndex()>1)}

        val thisActivity=activity as MainActivity
        val refreshLayout= rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        val rv= rootView.findViewById<RecyclerView>(R.id.listView)
        val adapter:TableAdapter= AllAdapter(thisActivity)
        setTableManager(TableManager(thisActivity,refreshLayout,rv,adapter))
        // With the delegate set, the TableManager calls tableMore, tableRefresh and the other
        // callbacks on this fragment.
        getTableManager()!!.delegate = this
        initColor(rootView,false)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Colors are read from MyColor again on each resume, and initPage then fetches only if
        // nothing is loaded yet.
        initColor(view,false)
        initPage()
    }


    override fun initPage(){
        // An adapter that holds only the status entry added by the netStatus observer counts as
        // non-empty, so no request is made here.
        if(getTableManager()?.adapter?.list?.isEmpty() == true){
            loadingView.showLoad()
            getCont(false)
        }
        else
            loadingView.showCont()
    }

    override fun initColor(v: View?,withRefresh:Boolean){
        // The view can be null, for example when onResume runs before a view exists.
        v?:return
        v.findViewById<ConstraintLayout>(R.id.listRoot)?.setBackgroundColor(MyColor.getNowColor(
            ColorNameShared.background.name))
        v.findViewById<LoadingView>(R.id.loading_view)?.setBackgroundColor(MyColor.getNowColor(
            ColorNameShared.background.name))
        getTableManager()?.swipeRefreshLayout?.setColorSchemeColors(MyColor.getNowColor(
            ColorNameShared.swipeLoading.name))
        getTableManager()?.swipeRefreshLayout?.setProgressBackgroundColorSchemeColor(MyColor.getNowColor(
            ColorNameShared.ban.name))
        if(withRefresh)getTableManager()?.adapter?.refreshUI()
    }


    override fun tableMore() {
        setIndex(getIndex()+1)
        getCont(true)
    }

    override fun tableRefresh() {
        setIndex(1)
        getCont(false)
    }

    override fun tableDown() {}

    override fun tableUp() {}


    override fun onIndexClick(pageNum:Int) {
        setIndex(pageNum)
        // A jump to another page shows the refresh spinner and replaces the list instead of
        // appending.
        getTableManager()?.autoRefresh()
        getCont(false)
    }

    override fun toReset(){
        setIndex(1)
        // Scrolling is stopped before reloading page 1, so the old position is not kept over the
        // new contents.
        getTableManager()?.stopScroll()
        getTableManager()?.autoRefresh()
        getCont(false)
    }

    lateinit var loadingView:LoadingView
    fun reset() {
        // A null or empty model list shows the empty state.
        if( model.list.value != null && model.list.value!!.isNotEmpty()){
            loadingView.showCont()
        }else{
            loadingView.showNothing()
        }
        getTableManager()?.stopRefresh()
        getTableManager()?.stopLoadMore()
        getTableManager()?.refreshUI()

        // hasNextPage decides whether the footer allows another load-more or shows that no pages
        // remain.
        if(model.hasNextPage)
            getTableManager()?.resetNoMore()
        else
            getTableManager()?.showNoMore()
    }



    //============================数据请求============================

    override fun getCont(append:Boolean){
        this.append = append
        MyLog.log(this::class.java.simpleName +" get "+getKey())
        // An index of zero or below is raised to 1 before it is sent as "page".
        if(getIndex()<=0)setIndex(1)
        val params= MyHttpParams()
        params.put("page", getIndex())
        // The row chooses which parameter carries the key, and rows outside 0..3 send only the
        // page.
        when(getRow()){
            0->params.put("tstr", getKey())
            1->params.put("astr", getKey())
            2->params.put("cstr", getKey())
            3->params.put("xstr", getKey())
        }
        // Subclass entries are shifted by one, so row 0 maps to entries[1] and row 3 to
        // entries[4]. Any other row uses Undefined.
        val subclass = if (getRow() in 0..3) ConstShared.Subclass.entries[getRow() + 1] else ConstShared.Subclass.Undefined
        RepositoryHomeList.getFamous(subclass, getKey(), getIndex(), params, model)
    }



}
