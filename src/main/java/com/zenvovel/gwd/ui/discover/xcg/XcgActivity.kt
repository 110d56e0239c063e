/*
 * Builds one flat poem catalog from three PoemCatalog strings, adding a header row each time the
 * category tag changes, and shows it in a vertical RecyclerView next to a right-hand menu of grade
 * groups. While onCreate fills list, tagIndex, tagNames and lastTag carry the grouping state, and
 * each header stores its menu group in dataType. Scrolling records the pixel offset and lets
 * syncMenuToScroll highlight the group of the first fully visible header. A menu tap scrolls to
 * that group's first header. closePage saves the offset to preferences, and onCreate scrolls back
 * to it.
 */
package com.zenvovel.gwd.ui.discover.xcg

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.Constants
import com.zenvovel.gwd.R
import com.gyf.immersionbar.ImmersionBar
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.SimpleEntity
import local.z.androidshared.dp
import local.z.androidshared.mylog
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.ui.browse.RightFloatMenuItem
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorConstraintLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorScrollView
import local.z.androidshared.unit.ui_colorsize_base.ui.SpaceDrawable

@SuppressLint("ClickableViewAccessibility")
class XcgActivity : BaseActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var rightMenu: ColorScrollView
    lateinit var adapter: XcgAdapter
    /**
     * Pixel offset from the top, taken from computeVerticalScrollOffset; 0 means the list is at
     * its start.
     */
    var scrollPosition = ZERO
    override fun closePage() {
        super.closePage()
        //保存scroll
        SharePreferenceTool.save(Constants.KEY_XCG_SCROLL, scrollPosition)
        mylog("saveScroll:${scrollPosition}")
        this.finish()
        overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out)
    }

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
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Every scroll updates the saved offset and the menu highlight, including the
                // restore in onCreate and jumps from menu taps.
                scrollPosition = recyclerView.computeVerticalScrollOffset()
                syncMenuToScroll()
            }
        })
        adapter=XcgAdapter(this)
        recyclerView.adapter=adapter
        findViewById<View>(R.id.btnClose).setOnClickListener {
            closePage()
        }

        rightMenu=findViewById(R.id.right_float_menu)

        val bg= CSInfo("bubble_white", borderColorName = "banLine", borderWidth = 1)
        bg.radius = dp(6).toFloat()
        rightMenu.setBg(bg)

        //菜单点击
        rightMenu.setOnClickListener { }


        for(t in listOf("小学古诗","初中古诗","高中古诗")){
            // The !! throws if any of the three keys is missing. Entries are separated by "|" and
            // fields by ",", in the order id, title and an optional category tag.
            val mString=PoemCatalog.data[t]!!
            for(a in mString.split("|")){
                val b=a.split(",")
                //第三项，分类

                var tag=""
                if(b.size>2){
                    tag=b[2].trim()
                }

                // Headers follow runs of the same tag: a repeat of the previous tag adds no
                // header, but a tag that returns after a different one starts a new header.
                if(tag.isNotEmpty() && tag!=lastTag){
                    lastTag=tag
                    //插入标题页tag
                    list.add(SimpleEntity().also {
                        it.category= ConstShared.Category.Undefined
                        // tagNames.size is the number of headers made so far, so tagIndex moves up
                        // at most one step per header, once that count reaches the next threshold.
                        // Headers 0 to 3 get group 0, and the header with index 4 gets group 1.
                        // The size check lets tagIndex reach tagPositions.size; highlightMenuItem
                        // clamps such values.
                        if(tagIndex<tagPositions.size && tagNames.size>=tagPositions[tagIndex]){
                            tagIndex++
                        }
                        it.dataType=tagIndex
                        mylog("tag:${tag} size:${tagNames.size}")

                        // tagPositions[8] is 37, so from the 38th header on every title gets the
                        // 高中 prefix.
                        if(tagNames.size>=tagPositions[8]){
                            it.title= "高中$tag"
                        }else{
                            it.title= tag
                        }

                    })
                    tagNames.add(lastTag)
                }


                //插入目录项
                var poem=b[1]
                var poet=""
                // "Title(Name)" splits into title "Title" and sub "Name". The text needs a ")"
                // after the "(", or substring throws.
                if(poem.contains("(")){
                    poet=poem.substring(poem.indexOf("(")+1, poem.indexOf(")"))
                    poem=poem.substring(0,poem.indexOf("("))
                }else if (poem.contains("《") && poem.indexOf("《")>0 ){
                    poet=poem.substring(poem.indexOf("《")+1, poem.indexOf("》"))
                    poem=poem.substring(0,poem.indexOf("《"))
                }
                list.add(SimpleEntity().also {
                    it.category= ConstShared.Category.Poem
                    it.newId=b[0]
                    it.title=poem
                    it.sub=poet
                })
            }
        }
        syncMenuToScroll()


        rightMenu.findViewById<LinearLayout>(R.id.containerCell).also {
            val p= dp(2)
            val p2= dp(5)
            it.dividerDrawable=SpaceDrawable(dp(1),p2)
            it.showDividers= LinearLayout.SHOW_DIVIDER_MIDDLE

            //设置右侧背景
            val bg= CSInfo("ban", borderColorName = "banLine")
            bg.radius = dp(2).toFloat()
            rightMenu.setBg(bg)

            it.removeAllViews()
            // Each menu entry's index is the tagId of its group, so numberNames and tagPositions
            // must stay the same length.
            for ((index, cn) in numberNames.withIndex()){
                it.addView(RightFloatMenuItem(this).also { iv->
                    iv.also {
                        it.setTargetSize(13* resources.displayMetrics.scaledDensity,1.3f)
                        it.setPadding(p, p, p, p)
                        // Joining the characters with newlines stacks the label vertically, so
                        // "高中必修" becomes four lines.
                        it.text=cn.toCharArray().joinToString("\n")
                        it.setTextColorName("black")
                        it.textDirection=4
                        it.gravity=Gravity.CENTER
                        it.tag=index

                        // Puts the group's first header at the top of the list; a group with no
                        // header falls back to position 0.
                        it.setOnClickListener {
                            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(groupPosition(index), 0)
                            highlightMenuItem(index)
                        }
                    }
                })
            }

        }
        adapter.notifyDataSetChanged()
        syncMenuToScroll()

        findViewById<ColorConstraintLayout>(R.id.layout_root).setBg("bg_xcg")

        ThreadTool.postMain(100){
            // scrollBy is relative and the list starts at offset 0, so this reaches the saved
            // offset. The scroll listener then refreshes scrollPosition and the menu.
            recyclerView.scrollBy(0, SharePreferenceTool.getInt(Constants.KEY_XCG_SCROLL))
        }
    }

    /**
     * Header rows (category Undefined, group in dataType, tag as title) are each followed by their
     * poem rows (category Poem, with newId, title and poet in sub), in catalog order.
     */
    val list = ArrayList<SimpleEntity>()
    var count=0
    override fun reloadColor() {
        ImmersionBar.with(this)
            .statusBarColorInt(ColorTool.getNowColor("bg_xcg"))
            .statusBarDarkFont(!ColorTool.isDarkMode())
            .navigationBarColorInt(ColorTool.getNowColor("bg_xcg"))
            .init()
    }

    companion object{
        val ZERO=0
    }

    /**
     * Out-of-range positions are clamped, so 12 becomes 11 and -1 becomes 0. The selected item
     * shows its gradeNames label in bold black and the rest show their numberNames label in
     * black999, so both lists must cover every child of the container.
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
                    it.text=gradeNames[i].toCharArray().joinToString("\n")
                    it.setTextColorName("black")
                    it.setBold(true)
                }else {
                    it.text = numberNames[i].toCharArray().joinToString("\n")
                    it.setTextColorName("black999")
                    it.setBold(false)
                }
            }

        }
    }

    var tagIndex=0
    /**
     * Tag of each header in order; its size is the header count compared against tagPositions.
     */
    val tagNames=ArrayList<String>()
    /**
     * Header-count thresholds while the list is built: group i starts at header tagPositions[i-1].
     */
    val tagPositions=listOf(4, 8, 12, 16, 20, 25, 29, 33, 37, 41, 46, 47)
    val numberNames = listOf(
        "一", "二", "三", "四", "五", "六", "七", "八", "九", "高中必修", "高中选择性必修", "高中选修"
    )

    val gradeNames = listOf(
        "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高中必修", "高中选择性必修", "高中选修"
    )

    var lastTag=""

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
            val mItems= mutableListOf<SimpleEntity>()
            // With no completely visible item, both indexes are -1, so only -1 is visited and it
            // is skipped. For example, visible rows 10 to 20 with headers at 12 (group 2) and 18
            // (group 3) highlight group 2. With no header fully visible, the highlight stays as it
            // was.
            for (pos in fIndex..lIndex){
                if(pos!=-1 && pos<list.size){
                    val word=list[pos]
                    if(word.category== ConstShared.Category.Undefined){
                        mItems.add(word)
                    }
                }
            }
            //高亮当前菜单
            if(mItems.size>0) highlightMenuItem(mItems.first().dataType)
        }
    }

    /** The list position of the first header of menu group index (its tagId, kept in dataType). */
    fun groupPosition(index: Int): Int =
        list.indexOfFirst { it.category == ConstShared.Category.Undefined && it.dataType == index }.coerceAtLeast(0)


}
