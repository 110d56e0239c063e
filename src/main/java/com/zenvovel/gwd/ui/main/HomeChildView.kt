/*
 * Shows a paged list for one channel in a table with pull-to-refresh and load-more, filled with
 * poems, sayings, history, a book or home content. onCreated hooks the model's LiveData to the
 * table and loading view and builds the TableManager. onCreatedView then sets the loading style
 * and paging from channel.type. Table callbacks change index and call getCont, which asks a
 * repository to fill model.list. The list observer copies the result into the adapter, and reset()
 * updates the loading, refresh and no-more states.
 */
package com.zenvovel.gwd.ui.main

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.zenvovel.gwd.MainActivity
import com.zenvovel.gwd.R
import com.zenvovel.gwd.data_model.HomeListModel
import com.zenvovel.gwd.data_repository.RepositoryHomeList
import com.zenvovel.gwd.unit.bviewpager.BView
import local.z.androidshared.ColorNameShared
import local.z.androidshared.ConstantsNav
import local.z.androidshared.InstanceShared
import local.z.androidshared.data_repository.RepositorySpecialList
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.libs.table.TableDelegate
import local.z.androidshared.libs.table.TableManager
import local.z.androidshared.mylog
import local.z.androidshared.tools.MyColor
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.LoadingView

class HomeChildView : BView , TableDelegate {

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)


    lateinit var model: HomeListModel
    lateinit var loadingView: LoadingView

    lateinit var tableManager: TableManager

    /**
     * Set when the channel name is in ConstantsNav.specialArr; getCont then takes data from
     * RepositorySpecialList and sends no paged request.
     */
    var isSpecial=false

    override fun onCreated() {

        // Runs before ViewModelProvider(this) and observe(this), which both use this view as
        // owner.
        setRegistry(this)

        model = ViewModelProvider(this).get(HomeListModel::class.java)
        //表格刷新数据
        model.list.observe(this) {list ->
            tableManager.adapter.list.clear()
            tableManager.adapter.list.addAll(list)
            reset()
        }

        //网络状态变化
        model.netStatus.observe(this) {
            // Any status other than "OK" puts the loading view in its error state with that status
            // text.
            if(it!="OK")
                loadingView.showWrong(it)
        }

        loadingView=findViewById(R.id.loading_view)
        loadingView.setType(0)
        loadingView.setListener {
            // Retry reloads the current page, appending when past page 1.
            getCont(index>1)
        }

        // TableManager needs the activity as its context, read here through get().
        val mainActivity=MainActivity.getInstance().get()
        if(mainActivity!=null){
            //表格
            tableManager=TableManager(
                mainActivity,
                findViewById(R.id.refreshLayout),
                findViewById(R.id.listView),
                AllAdapter(mainActivity)
            )

            tableManager.setDelegate(this)
        }

        initColor(false)

    }



    override fun onCreatedView(){
        super.onCreatedView()

        when(channel.type){
            2->loadingView.setType(5)
            1->loadingView.setType(2)
            0->{
                if(InstanceShared.isSimpleMode()){
                    loadingView.setType(1)
                }else{
                    loadingView.setType(2)
                }
            }
            40->loadingView.setType(2)
            else->loadingView.setType(0)
        }
        // History (40) and book (2) load in one request, so load-more is off for them.
        if(channel.type==40||channel.type==2){
            tableManager.setLoadMoreEnabled(false)
        }
        if(ConstantsNav.specialArr.contains(channel.nameStr)){
            isSpecial=true
        }
    }


    fun initPage() {
        if (tableManager.adapter.list.isEmpty()) {
            // The flag passed to showLoad is true only for channel type 23.
            loadingView.showLoad(channel.type == 23)
            getCont(false)
        }else{
            loadingView.showCont()
            mylog("BPager initPage showCont")
        }
    }

    fun initColor(withRefresh:Boolean){
        findViewById<ConstraintLayout>(R.id.listRoot)?.setBackgroundColor(MyColor.getNowColor(ColorNameShared.background.name))
        findViewById<LoadingView>(R.id.loading_view)?.setBackgroundColor(MyColor.getNowColor(ColorNameShared.background.name))
        tableManager.swipeRefreshLayout.setColorSchemeColors(MyColor.getNowColor(ColorNameShared.swipeLoading.name))
        tableManager.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(MyColor.getNowColor(ColorNameShared.ban.name))
        if(withRefresh){
            tableManager.adapter.refreshUI()
        }
    }


    override fun tableUp(){

    }

    override fun tableDown(){

    }

    override fun tableMore() {
        index++
        getCont(true)
    }

    override fun tableRefresh() {
        index = 1
        getCont(false)
    }

    /**
     * Goes back to page 1, stops scrolling, shows the refresh spinner and fetches again.
     */
    fun toReset(){
        index = 1
        tableManager.stopScroll()
        tableManager.autoRefresh()
        getCont(false)
    }

    fun reset(){


        if(tableManager.adapter.list.isNotEmpty()){
            loadingView.showCont()
        }else{
            loadingView.showNothing()
        }
        tableManager.stopRefresh()
        tableManager.stopLoadMore()
        tableManager.refreshUI()

        // Paged channels only. Type -1 compares index with model.homeMax: with homeMax 5, index 5
        // shows no more and index 4 keeps loading enabled. Other types follow model.hasNextPage.
        if(channel.type!=40&&channel.type!=2){
            if(channel.type==-1){
                if(index>=model.homeMax){
                    tableManager.showNoMore()
                }else{
                    tableManager.resetNoMore()
                }
            }else{
                if(model.hasNextPage){
                    tableManager.resetNoMore()
                }else{
                    tableManager.showNoMore()
                }
            }
        }


    }



    override fun getCont(append: Boolean) {
        // Keeps the page number at 1 or more before it goes into a request.
        if(index<=0){
            index=1
        }
        if(isSpecial){
            model.list.postValue(RepositorySpecialList.getSpecialNormal(channel.nameStr))
            return
        }
        when (channel.type) {

            0 -> {
                val p= MyHttpParams()
                p.put("page", index)
                // specialType picks the query key that carries the channel name. Any other value
                // sends only the page.
                when (channel.specialType) {
                    0 -> p.put("tstr", channel.nameStr)
                    1 -> p.put("astr", channel.nameStr)

                    2 -> p.put("cstr", channel.nameStr)

                    3 -> p.put("xstr", channel.nameStr)

                }

                RepositoryHomeList.getPoem(p, append, model)
            }

            1 -> {

                val p= MyHttpParams()
                p.put("page", index)
                when (channel.specialType) {
                    0 -> p.put("tstr", channel.nameStr)
                    1 -> p.put("astr", channel.nameStr)
                    2 -> p.put("cstr", channel.nameStr)
                    3 -> p.put("xstr", channel.nameStr)
                }
                RepositoryHomeList.getMingju(p, append, model)

            }
            40 -> {
                // History and book ignore index and append and always reload in full.
                RepositoryHomeList.getHistory(model)
            }
            2 -> {
                RepositoryHomeList.getBook(channel.newId, model)
            }
            else -> {
                // Any other type, including -1, uses the home feed with the current page.
                RepositoryHomeList.getHome(index, append, model)

            }
        }


    }





}
