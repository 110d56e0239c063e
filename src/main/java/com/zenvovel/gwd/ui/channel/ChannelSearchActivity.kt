/*
 * Lets the user search channels (topics and books), shows results in a grid, and on close passes
 * the chosen locked channels back to ChannelActivity. onCreate copies the entities currently
 * locked in ChannelActivity into lockedList. A Timer polls the search bar once a second and sends
 * changed text to the search endpoint; pressing the IME search key sends it at once. Both paths
 * end in quickBack, which rebuilds the adapter list and marks each result locked when it matches
 * lockedList. On close, fillChannelPrepared runs once and fills ChannelActivity's prepare lists
 * and toLock flags from lockedList.
 */
package com.zenvovel.gwd.ui.channel

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ContextMenu
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.App
import com.zenvovel.gwd.R
import com.zenvovel.gwd.data.entity_db.ChannelEntity
import com.gyf.immersionbar.ImmersionBar

import java.util.Timer
import java.util.TimerTask

import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.ShapeMaker
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.Ctoast
import local.z.androidshared.unit.InputActivity
import local.z.androidshared.unit.LoadingView
import local.z.androidshared.unit.speech_recognition.SpeechConstants
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_colorsize_base.ui.CSEditText
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorImageView
import local.z.androidshared.unit.ui_elements.ScalableEditText

import org.json.JSONException
import org.json.JSONObject

/**
 * voiceBar and addVoiceBar are inherited from InputActivity; closePage is overridden here so the
 * back key and the close button share one exit path.
 */
class ChannelSearchActivity : InputActivity() {

    lateinit var searchBar: ScalableEditText
    lateinit var loadingView: LoadingView
    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: ChannelSearchAdapter

    /**
     * Created at construction, scheduled in onCreate, then cancelled and set to null in onDestroy;
     * the `!!` uses depend on that order.
     */
    private var time: Timer? = Timer()
    /**
     * keywords is the trimmed, filtered query; oldkey is the last query sent, so polls return
     * early while the text is unchanged.
     */
    var keywords = ""
    var oldkey = ""

    /**
     * Makes fillChannelPrepared run once even if closePage is reached more than once.
     */
    var saved = false
    /**
     * Entities locked in ChannelActivity when this page opened. Search results are marked locked
     * against it, and on close it becomes ChannelActivity's add list.
     */
    var lockedList = mutableListOf<ChannelEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "栏目搜索"
        setContentView(R.layout.activity_channel_search)

        // If ChannelActivity is gone, getInstance()?.get() yields null and lockedList stays empty.
        val instance = ChannelActivity.getInstance()?.get()
        instance?.mAdapter?.list?.forEach {
            // The 足迹 and 推荐 entries and items without an entity are never copied.
            if (it.name != "足迹" && it.name != "推荐" && it.isLocked && it.entity != null) {
                lockedList.add(it.entity!!)
            }
        }

        loadingView = findViewById(R.id.loading_view)
        loadingView.setListener { }
        // Starts in content state so no loading view shows before the first query.
        loadingView.showCont()
        val mLayoutManager = GridLayoutManager(this, 4)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = mLayoutManager
        mAdapter = ChannelSearchAdapter(this)
        recyclerView.adapter = mAdapter
        // An empty ItemDecoration adds no offsets.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        val closeBtn = findViewById<ColorImageView>(R.id.closeBtn)
        closeBtn.setTintColorName(ColorShared.Name.black.name)
        closeBtn.setBg(CSInfo(ColorShared.Name.background.name, 0f, null, 0, 0f, 0, 0, 0, 0, true), false)
        closeBtn.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                closePage()
            }
        })

        searchBar = findViewById(R.id.searchBar)
        searchBar.setOnEditorActionListener(searchActionPress)
        var csSearchBar = searchBar as CSEditText
        csSearchBar.setFullRoundBg(ColorShared.Name.background.name)
        searchBar.setTextColorName(ColorShared.Name.black.name)

        searchBar.setHintColorName(ColorShared.Name.black999.name)
        searchBar.onFocusChangeListener = BarFocusListener

        // Returning false lets the EditText still handle the touch itself, for example cursor
        // placement.
        searchBar.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    searchBar.requestFocus()
                    voiceBar?.setFocus(searchBar, SpeechConstants.Status.Search)
                }
            }
            false
        }

        // The first tick comes after 1000 ms and then every 1000 ms, on the Timer's own thread.
        time!!.schedule(keyChange, 1000, 1000)
        // Posting delays the voice bar setup until the search bar is attached.
        searchBar.post {
            addVoiceBar()
            voiceBar?.setFocus(searchBar, SpeechConstants.Status.Search)
        }
    }

    override fun onStart() {
        super.onStart()
        mylog("search onStart")
        // The keyboard is only raised for an empty bar. The 500 ms delay gives the window time to
        // take focus before showSoftInput is called.
        if (searchBar.text.isNullOrEmpty()) {
            searchBar.postDelayed({
                searchBar.requestFocus()
                val imm = App.getInstance()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(searchBar, 0)
                voiceBar?.setFocus(searchBar, SpeechConstants.Status.Search)
            }, 500)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // Clearing after super leaves the context menu with no items.
        menu.clear()
    }

    /**
     * Each time the bar regains focus, the voice bar is pointed back at it in Search mode.
     */
    private var BarFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            voiceBar?.setFocus(searchBar, SpeechConstants.Status.Search)
        } else {
            mylog("searchBar lost focus")
        }
    }


    /**
     * Runs on the Timer thread once a second, not on the main thread, so adapter refreshes are
     * posted to main. Resetting isShowNone when the key changes keeps an empty result from a typing
     * poll from showing the "nothing" view.
     */
    private var keyChange = object : TimerTask() {
        override fun run() {
            keywords = searchBar.text.toString().trim()
            keywords = filterKey(keywords)

            //判断和上次的是否一样，不一样再联想
            if (oldkey == keywords) return
            else oldkey = keywords
            isShowNone = false

            if (keywords.isEmpty()) {
                ThreadTool.postMain {
                    mAdapter.list.clear()
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                // The reply is handled by quickBack, the same callback used by getSearch.
                var params = MyHttpParams()
                params.put("valuekey", keywords)
                MyHttp().get(
                    "api/ajaxSearch231008.aspx",
                    params, 0, false,
                    null, quickBack
                )
            }
        }
    }

    /**
     * Sends the same request as the poll, but an empty key shows a toast and clears the grid
     * instead.
     */
    fun getSearch() {
        if (keywords.isEmpty()) {
            Ctoast.show("请输入关键字")
            mAdapter.list.clear()
            ThreadTool.postMain { mAdapter.notifyDataSetChanged() }
            return
        }
        var params = MyHttpParams()
        params.put("valuekey", keywords)
        MyHttp().get(
            "api/ajaxSearch231008.aspx",
            params, 0, false,
            null, quickBack
        )
    }

    /**
     * Shared by poll and explicit searches. A status other than "OK" leaves the list untouched.
     * Malformed JSON is only logged, so the list may stay cleared or be partly filled and is not
     * refreshed.
     */
    private val quickBack = object : MyHttpCallback {
        override fun httpDone(
            responseString: String,
            statusMsg: String,
            dataSource: MyHttpCallback.DataSource
        ) {
            if (statusMsg == "OK") {
                try {
                    mAdapter.list.clear()
                    var json = JSONObject(responseString)
                    var zhuantis = json.getJSONArray("zhuantis")

                    for (i in 0 until zhuantis.length()) {
                        var item = zhuantis.getJSONObject(i)
                        var category = ConstShared.Category.Undefined
                        var subclass = ConstShared.Subclass.Undefined
                        // Maps typeStr to category and subclass. For example, "作者的名句" becomes
                        // Famous/Author. An unknown typeStr stays Undefined and the item is
                        // skipped at the check below.
                        if (item.optStringAvoidNull("typeStr") == "类型诗文") {
                            category = ConstShared.Category.Poem
                            subclass = ConstShared.Subclass.Leixing
                        } else if (item.optStringAvoidNull("typeStr") == "作者的诗文") {
                            category = ConstShared.Category.Poem
                            subclass = ConstShared.Subclass.Author
                        } else if (item.optStringAvoidNull("typeStr") == "作者的名句") {
                            category = ConstShared.Category.Famous
                            subclass = ConstShared.Subclass.Author
                        } else if (item.optStringAvoidNull("typeStr") == "古籍名句" || item.optStringAvoidNull(
                                "typeStr"
                            ) == "类型名句"
                        ) {
                            category = ConstShared.Category.Famous
                            subclass = ConstShared.Subclass.Leixing
                        }

                        if (category != ConstShared.Category.Undefined) {
                            val entity = ChannelEntity(
                                item.optStringAvoidNull("nameStr"),
                                category.name, subclass.name, 0, false
                            )
                            // An entity is marked locked when lockedList holds one with the same
                            // name, category and subclass.
                            entity.isLocked = contains(lockedList, entity)
                            mAdapter.list.add(entity)
                        }
                    }
                    var books = json.getJSONArray("books")

                    for (i in 0 until books.length()) {
                        var item = books.getJSONObject(i)
                        // Every book becomes Book/Undefined and also carries its id.
                        var category = ConstShared.Category.Book
                        var subclass = ConstShared.Subclass.Undefined
                        var entity = ChannelEntity(
                            item.optStringAvoidNull("nameStr"),
                            category.name, subclass.name, 0, false,
                            item.optStringAvoidNull("id")
                        )
                        entity.isLocked = contains(lockedList, entity)
                        mAdapter.list.add(entity)
                    }
                    ThreadTool.postMain { mAdapter.notifyDataSetChanged() }
                    // An empty result shows the "nothing" view only after an explicit search. A
                    // poll leaves the previous view in place.
                    if (mAdapter.list.size == 0) {
                        if (isShowNone) loadingView.showNothing()
                    } else loadingView.showCont()
                } catch (e: JSONException) {
                    mylog(e)
                }
            }
        }
    }

    //输入法的搜索键
    private var searchActionPress = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            if (imm != null && imm.isActive) {
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }

            keywords = searchBar.text.toString().trim()
            keywords = filterKey(keywords)
            // Syncing oldkey here stops the next timer tick from sending the same query again.
            oldkey = keywords
            isShowNone = true

            //搜索关键词为空
            if (keywords.isEmpty()) {
                Ctoast.show("请输入关键字")
                mAdapter.list.clear()
                ThreadTool.postMain { mAdapter.notifyDataSetChanged() }
                return@OnEditorActionListener false
            }
            getSearch()
        }
        return@OnEditorActionListener false
    }

    /**
     * Full-width space, "+", "-" and full-width minus become spaces; # ! @ $ % ^ & become "*".
     * Callers trim before filtering, so "+李" comes out as " 李" with a leading space.
     */
    fun filterKey(rawKey: String): String {
        var x = rawKey.replace("\u3000", " ")
        //去除用户非法输入
        x = x.replace("+", " ")
        x = x.replace("-", " ")
        x = x.replace("－", " ")
        x = x.replace("#", "*")
        x = x.replace("!", "*")
        x = x.replace("@", "*")
        x = x.replace("$", "*")
        x = x.replace("%", "*")
        x = x.replace("^", "*")
        x = x.replace("&", "*")
        return x
    }

    /**
     * True after an IME search and reset to false by any polled change, so it gates the
     * empty-result view.
     */
    var isShowNone = false
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling stops all future keyChange ticks.
        time!!.cancel()
        time = null
    }

    /**
     * Linear scan with exact, untrimmed comparison of name, category and subclass. It keeps
     * scanning after a match but returns true if any entry matched.
     */
    fun contains(list: MutableList<ChannelEntity>, entity: ChannelEntity): Boolean {
        var res = false
        list.forEach {
            if (it.nameStr == entity.nameStr && it.categoryStr == entity.categoryStr && it.subclassStr == entity.subclassStr)
                res = true
        }
        return res
    }

    override fun onBackPressed() {
        closePage()
    }

    /**
     * The page is closed first; the channel list is updated right after, and only once because of
     * saved.
     */
    override fun closePage() {
        ActTool.close(this, -1)
        fillChannelPrepared()
    }

    private fun fillChannelPrepared() {
        if (saved) return
        saved = true
        val instance = ChannelActivity.getInstance()?.get()
        if (instance != null) {
            instance.lockBack = true
            instance.prepareAddList.clear()
            instance.prepareRemoveList.clear()
            instance.prepareAddList.addAll(lockedList)
            // Collects the entities locked in ChannelActivity now. Any that are absent from
            // lockedList, other than 推荐 and 足迹, are queued for removal.
            val ready2removeList = instance.mAdapter.list.filter {
                it.isLocked && it.entity != null
            }.map {
                it.entity!!
            }
            ready2removeList.forEach {
                if (it.nameStr != "推荐" && it.nameStr != "足迹" && !contains(lockedList, it)) {
                    instance.prepareRemoveList.add(it)
                }
            }

            instance.prepareAddList.forEach {
                // A result of -1 means the entity is not in ChannelActivity's list yet.
                val sameIndex = instance.findTheSame(it, instance.mAdapter.list)
                if (sameIndex == -1) {
                    val channelBean = ChannelBean(
                        it.nameStr,
                        1,
                        R.layout.adapter_channel,
                        isLocked = false,
                        toLock = true,
                        entity = it
                    )
                    // New channels go in at lockedSize + 2 with isLocked false and toLock true.
                    // For example, lockedSize 3 puts the item at index 5.
                    instance.mAdapter.list.add(instance.mAdapter.lockedSize + 2, channelBean)
                } else {
                    instance.mAdapter.list[sameIndex]!!.toLock = true
                }
            }

            instance.prepareRemoveList.forEach {
                val sameIndex = instance.findTheSame(it, instance.mAdapter.list)
                if (sameIndex != -1) {
                    // Existing items queued for removal only get toLock cleared; they are not
                    // taken out of the list.
                    instance.mAdapter.list[sameIndex]!!.toLock = false
                }
            }

            instance.mAdapter.notifyDataSetChanged()
            // The list is refreshed immediately and again 800 ms later on the main thread.
            ThreadTool.postMain(800) { instance.mAdapter.notifyDataSetChanged() }
        }

    }

    /**
     * Like contains, but compares trimmed names and returns the index in lockedList, or -1 when
     * nothing matches.
     */
    fun getSameChannelEntityIndex(entity: ChannelEntity): Int {
        var sameIndex = -1
        sameIndex = lockedList.indexOfFirst {
            it.nameStr.trim() == entity.nameStr.trim() && it.categoryStr == entity.categoryStr && it.subclassStr == entity.subclassStr
        }
        if (sameIndex == -1 || sameIndex >= lockedList.size) {
            sameIndex = -1
        }
        return sameIndex
    }

    /**
     * Status and navigation bars take the "ban" color; the status bar uses dark icons unless dark
     * mode is on.
     */
    override fun reloadColor() {
        ImmersionBar.with(this@ChannelSearchActivity, false)
            .statusBarColorInt(ColorTool.getNowColor(ColorShared.Name.ban.name))
            .statusBarDarkFont(!ColorTool.isDarkMode())
            .navigationBarColorInt(ColorTool.getNowColor(ColorShared.Name.ban.name))
            .init()
        // API 29 起可设置搜索栏光标颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The textCursorDrawable setter exists only from API 29, hence the version check.
            searchBar.textCursorDrawable =
                ShapeMaker.createCursor(ColorShared.Name.black.name)
        }
    }

}
