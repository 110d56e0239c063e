package com.zenvovel.gwd.ui.discover.xcg

import S1.j_2
import S1.q_2
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import browse.RightFloatMenuItem
import com.zenvovel.gwd.R
import com.gyf.immersionbar.ImmersionBar
import core.AppLog
import core.ItemType
import core.PoemCatalog
import display.DisplayHelper
import entity.CatalogItem
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorConstraintLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorScrollView
import local.z.androidshared.unit.ui_colorsize_base.ui.SpaceDrawable
import theme.ColorBgConfig
import theme.ColorRes
import utils.Prefs
import utils.ScreenUtil
import utils.UiThread
import xcglist.CatalogAdapter
import xcglist.MenuScrollListener

@SuppressLint("ClickableViewAccessibility")
class XcgActivity : BaseActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var rightMenu: ColorScrollView
    lateinit var adapter: CatalogAdapter
    /**
     * This offset is saved under "xcgscroll" on close and replayed with scrollBy on the next open.
     */
    var scrollPosition = ZERO
    override fun closePage() {
        super.closePage()
        //保存scroll
        Prefs.saveInt(scrollPosition,"xcgscroll")
        AppLog.log("saveScroll:${scrollPosition}")
        this.finish()
        overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out)
    }

    /**
     * Back is routed through closePage so the scroll offset is always saved; super is not called.
     */
    override fun onBackPressed() {
        closePage()
    }

    var hasLoaded=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xcg)
        lockDragClose()
        //主体
        recyclerView=findViewById(R.id.recyclerView)
        recyclerView.layoutManager=LinearLayoutManager(this).apply {
            orientation=LinearLayoutManager.VERTICAL
        }
        recyclerView.addOnScrollListener(MenuScrollListener(this))
        adapter=CatalogAdapter().apply {
            activity=this@XcgActivity
        }
        recyclerView.adapter=adapter
        findViewById<View>(R.id.btnClose).setOnClickListener {
            closePage()
        }

        rightMenu=findViewById(R.id.right_float_menu)

        val bg= ColorBgConfig("bubble_white", lineColorName = "banLine", lineWidth = 1)
        bg.radius = AppLog.dp * 6
        rightMenu.applyBg(bg)

        //菜单点击
        rightMenu.setOnClickListener { }


        // Entries are separated by "|" and fields by ",": title, then name with an author, then an
        // optional tag. "T,P(A),G" gives title T, content P, poet A and tag G.
        for(t in listOf("小学古诗","初中古诗","高中古诗")){
            // The !! throws if any of the three catalogs is missing.
            val mString=PoemCatalog.data[t]!!
            for(a in mString.split("|")){
                val b=a.split(",")
                //第三项，分类

                var tag=""
                if(b.size>2){
                    tag=b[2].trim()
                }

                // A header is inserted only when the tag changes, so consecutive entries with the
                // same tag share one header.
                if(tag.isNotEmpty() && tag!=lastTag){
                    lastTag=tag
                    //插入标题页tag
                    items.add(CatalogItem().also {
                        it.pType= ItemType.Undefined
                        // tagIndex advances by at most one per header, once the headers seen reach
                        // tagPositions[tagIndex]. Headers 1 to 4 get tagId 0, and the fifth gets
                        // 1.
                        if(tagIndex<tagPositions.size && tagNames.size>=tagPositions[tagIndex]){
                            tagIndex++
                        }
                        it.tagId=tagIndex
                        AppLog.log("tag:${tag} size:${tagNames.size}")

                        // From the 38th header on, since tagPositions[8] is 37, the text gets a
                        // "高中" prefix.
                        if(tagNames.size>=tagPositions[8]){
                            it.content= "高中$tag"
                        }else{
                            it.content= tag
                        }

                    })
                    // The tag is recorded after the item is built, so tagNames.size above counts
                    // only earlier headers.
                    tagNames.add(lastTag)
                }


                //插入目录项
                var poem=b[1]
                var poet=""
                // A "(" must be followed by ")", and a "《" by "》", or substring throws. A "《" at
                // index 0 is not treated as an author.
                if(poem.contains("(")){
                    poet=poem.substring(poem.indexOf("(")+1, poem.indexOf(")"))
                    poem=poem.substring(0,poem.indexOf("("))
                }else if (poem.contains("《") && poem.indexOf("《")>0 ){
                    poet=poem.substring(poem.indexOf("《")+1, poem.indexOf("》"))
                    poem=poem.substring(0,poem.indexOf("《"))
                }
                items.add(CatalogItem().also {
                    it.pType= ItemType.Poem
                    it.title=b[0]
                    it.content=poem
                    it.poetName=poet
                })
            }
        }
        syncMenuToScroll()


        rightMenu.findViewById<LinearLayout>(R.id.containerCell).also {
            // The menu items get 2dp of padding and 5dp of spacing between them.
            val p= 2 * AppLog.dp
            val p2= 5 * AppLog.dp
            it.dividerDrawable=SpaceDrawable(AppLog.dp,p2)
            it.showDividers= LinearLayout.SHOW_DIVIDER_MIDDLE

            //设置右侧背景
            val bg= ColorBgConfig("ban", lineColorName = "banLine")
            bg.radius = ScreenUtil.dpToPx(2)
            rightMenu.applyBg(bg)

            it.removeAllViews()
            // Each menu entry's index selects tagPositions[index] on click, so numberNames and
            // tagPositions must stay the same length.
            for ((index, cn) in numberNames.withIndex()){
                it.addView(RightFloatMenuItem(this).also { iv->
                    iv.also {
                        // This is 13sp converted to pixels.
                        it.setTextSize(13* DisplayHelper.metrics().scaledDensity,1.3f)
                        it.setPadding(p, p, p, p)
                        it.text=j_2.X(cn.toCharArray())
                        it.setTextColorName("black")
                        // A value of 4 is View.TEXT_DIRECTION_RTL.
                        it.textDirection=4
                        it.gravity=Gravity.CENTER
                        it.tag=index

                        it.setOnClickListener {
                            recyclerView.scrollToPosition(tagPositions[index])
                            highlightMenuItem(index)
                        }
                    }
                })
            }

        }
        adapter.notifyDataSetChanged()
        // This runs again now that the menu views exist, so the highlight lands on real items.
        syncMenuToScroll()

        findViewById<ColorConstraintLayout>(R.id.layout_root).setBg("bg_xcg")

        // The 100 ms delay lets the list lay out before the saved pixel offset is applied.
        UiThread.runDelayed(100){
            recyclerView.scrollBy(0, Prefs.getInt("xcgscroll"))
        }
    }

    val items = ArrayList<CatalogItem>()
    var count=0
    override fun reloadColor() {
        ImmersionBar.with(this)
            .statusBarColorInt(ColorRes.getColor("bg_xcg", ColorRes.alpha, ColorRes.mode))
            .statusBarDarkFont(!ColorRes.isNight())
            .navigationBarColorInt(ColorRes.getColor("bg_xcg", ColorRes.alpha, ColorRes.mode))
            .init()
    }

    companion object{
        val ZERO=0
    }

    /**
     * The position is clamped to 0..11. The selected entry shows its grade name in bold black, and
     * the others show the short name in black999.
     */
    fun highlightMenuItem(position: Int){
        //高亮当前菜单
        var iPos=position
        if(iPos<0) iPos=0
        else if(iPos>numberNames.size-1) iPos=numberNames.size-1

        val container = rightMenu.findViewById<LinearLayout>(R.id.containerCell)

        container.children.forEachIndexed { i, view ->
            view.also {
                it as RightFloatMenuItem
                if(i==iPos){
                    it.text=j_2.X(gradeNames[i].toCharArray())
                    it.setTextColorName("black")
                    it.bold=true
                }else {
                    it.text = j_2.X(numberNames[i].toCharArray())
                    it.setTextColorName("black999")
                    it.bold=false
                }
            }

        }
    }

    var tagIndex=0
    val tagNames=ArrayList<String>()
    /**
     * These twelve values serve both as adapter positions for menu jumps and as header-count
     * thresholds while the list is built.
     */
    val tagPositions=listOf(4, 8, 12, 16, 20, 25, 29, 33, 37, 41, 46, 47)
    val numberNames = listOf(
        "一", "二", "三", "四", "五", "六", "七", "八", "九", "高中必修", "高中选择性必修", "高中选修"
    )

    val gradeNames = listOf(
        "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高中必修", "高中选择性必修", "高中选修"
    )

    var lastTag=""

    /**
     * At offset 0 the first entry is highlighted. Otherwise only fully visible headers are
     * considered, and if none are visible the highlight stays as it is.
     */
    fun syncMenuToScroll(){
        val layoutManager=recyclerView.layoutManager as LinearLayoutManager?
        if(layoutManager!=null){
            if(scrollPosition==0){
                //归零
                highlightMenuItem(0)
                return
            }
            //获取当前显示项
            val fIndex=layoutManager.findFirstCompletelyVisibleItemPosition()
            val lIndex=layoutManager.findLastCompletelyVisibleItemPosition()
            val mItems= mutableListOf<CatalogItem>()
            // When nothing is visible both positions are -1, and that position is skipped.
            for (pos in fIndex..lIndex){
                if(pos!=-1 && pos<items.size){
                    val word=items[pos]
                    if(word.pType== ItemType.Undefined){
                        mItems.add(word)
                    }
                }
            }
            //高亮当前菜单
            if(mItems.size>0) highlightMenuItem(q_2.T(mItems).tagId)
        }
    }


}
