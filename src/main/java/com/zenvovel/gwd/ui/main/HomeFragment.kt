/*
 * Shows the home screen as a row of channel tabs (ZTab) bound to a swipeable pager (ZPager) that
 * builds one page per channel. onCreate loads the channel list on a background thread, numbers
 * each channel's tabPosition and hands the list to ZTab on the main thread. onCreateView links tab
 * and pager to each other and installs the delegates that build pages, refresh them on reselect
 * and react to page changes. The selected tab index passes through the saved-state bundle under
 * "current". Tab index 1 is handled specially: the time of leaving it is stored under
 * "recommendleave", and returning to it runs overTimeReloadCheck.
 */
package com.zenvovel.gwd.ui.main

import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenvovel.gwd.App
import com.zenvovel.gwd.R
import com.zenvovel.gwd.data.entity_db.ChannelEntity
import com.zenvovel.gwd.ui.channel.ChannelActivity
import com.zenvovel.gwd.ui.main.home_childs.HomeChildView
import com.zenvovel.gwd.ui.main.home_childs.HomeHistoryView
import com.zenvovel.gwd.unit.zpager.ZPager
import com.zenvovel.gwd.unit.zpager.ZTab
import com.zenvovel.gwd.unit.zpager.ZView
import com.umeng.analytics.MobclickAgent

import java.lang.ref.WeakReference
import java.util.HashMap

import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.Shared
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.CommonTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.ui.SearchActivity
import local.z.androidshared.unit.BaseFragment
import local.z.androidshared.unit.selective_text_view.SelectableTextHelper
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorGradientView
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout

class HomeFragment : BaseFragment() {

    companion object{
        /**
         * Set in onCreate; the background callback reaches the fragment through get(), so a
         * fragment that is already gone is skipped. Being lateinit, reading it before any onCreate
         * throws.
         */
        lateinit var instance:WeakReference<HomeFragment>
    }

    var myTab:ZTab?=null
    var myPager: ZPager?=null

    /**
     * Tab index restored from saved state; -1 means nothing to restore. The layout trigger uses it
     * once and then resets it.
     */
    var saveChosen = -1
    /**
     * Tab index current after the previous page scroll, -1 before the first one; onScrolledPage
     * reads it to tell whether the user is leaving tab 1.
     */
    var oldScroll = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        instance = WeakReference(this)
        // The channel list is read off the main thread, and positions follow list order, so three
        // channels get 0, 1 and 2.
        ThreadTool.post{
            val data= ChannelTool.listChannel()
            var index:Int=0
            data.forEach {
                it.tabPosition = index++
            }
            ThreadTool.postMain {
                ZTab.setTabs(data)
                instance.get()?.apply{

                    myTab?.setWithAnim(false)
                    myTab?.setLayoutTrigger {
                        //恢复上次保存的tab
                        if (saveChosen!=-1){
                            myTab?.current=saveChosen
                            saveChosen = -1
                        }else{
                            // 打开主页，默认为推荐
                            myTab?.current = 1
                        }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        //记录最后的tab
        outState.putInt("current",myTab?.current?:-1)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        if (savedInstanceState != null) {
            saveChosen = savedInstanceState.getInt("current")
        }

        // With a null parent the root's layout params from XML are not applied.
        val v = inflater.inflate(R.layout.fragment_home, null)
        context?.let {
            // Adds the status bar height as top padding; skipped when the fragment has no context.
            v.findViewById<View>(R.id.fragment_root).setPadding(0, DisplayTool.getStatusBarHeightCompat(it), 0, 0)
        }


        myTab = v.findViewById<ZTab>(R.id.tabs).apply {
            this.setColorName(ColorShared.Name.black666.name)
            this.setActiveColorName(ColorShared.Name.black.name)
        }
        myPager = v.findViewById<ZPager>(R.id.pager).apply{
            // Tab and pager hold references to each other, and both are set before the delegates
            // below, which use !! on them.
            setTab(myTab!!)
        }
        myTab!!.setPager(myPager!!)
        //点击tab
        myTab!!.delegate=object : ZTab.TabDelegate{
            override fun onReselected(position: Int) {
                //主页频道可以点击刷新
                myTab!!.getCurrentTabOrNull(position)?.let {
                    //获取缓存的页面对象
                    val homeChildView = myPager!!.getPageOrNull(it.nameStr,it.category,it.subclass)
                    //刷新
                    homeChildView?.reselected()
                }
            }

        }


        myPager!!.delegate=object :ZPager.PagerDelegate{
            override fun onScrolledPage(page: ZView) {
                //自动消息 只针对推荐
                if(oldScroll==1&& page.channel.category!= ConstShared.Category.Undefined){
                    SharePreferenceTool.save("recommendleave",CommonTool.getNow())
                }

                SelectableTextHelper.hideAll()
                Shared.nowFinder?.get()?.dismiss()

                //子即初始化
                ThreadTool.postMain(50L) {
                    (page as? HomeChildView)?.initPage()
                }

                // 是否打开足迹
                if (myTab?.current==0){
                    // The analytics event is sent only when the newly shown tab is index 0 and has
                    // this exact name.
                    val name:String? = myTab?.getCurrentTabOrNull(0)?.nameStr
                    when(name){
                        "足迹"->{
                            val map = HashMap<String, String>()
                            map["name"] = "足迹查看"
                            MobclickAgent.onEvent(App.instance, "clicke", map)
                        }
                    }
                }

                // 主动触发加载检测 刷新问题 流浪至其它页 再返回推荐
                oldScroll = myTab?.current?:1
                // oldScroll is updated first, so the next scroll compares against this tab.
                if (myTab?.current==1){
                    (page as? HomeChildView)?.overTimeReloadCheck()
                }

            }

            override fun onCreatePage(entity: ChannelEntity): ZView {
                // Pages in the History category get a HomeHistoryView and all others a
                // HomeChildView; the channel is assigned before the pager receives the page.
                val v =  if(entity.categoryStr == ConstShared.Category.History.name)
                    HomeHistoryView.createView(inflater.context)
                 else
                    HomeChildView.createView(inflater.context)
                return v.apply { channel = entity }
            }

        }


        //searchbar
        v.findViewById<ColorLinearLayout>(R.id.search_bar).apply {
            // isHanWang selects a fixed colour string; otherwise the themed background colour name
            // is used.
            if(AppTool.isHanWang)setBg(CSInfo("#ffdddddd"),true)
            else setBg(CSInfo(ColorShared.Name.background.name),true)
            setOnClickListener(object : OnBlockClickListener(){
                override fun onBlockClick(view: View) {
                    // 11 and 13 are ActTool's slide-in animations (left, top); no result is read.
                    ActTool.add(activity!!,SearchActivity::class.java, null, 11, true, 0)
                }
            })
        }

        //resort_cols
        v.findViewById<ImageView>(R.id.btn_cols).setOnClickListener(object : OnBlockClickListener(){
            override fun onBlockClick(view: View) {
                val map = HashMap<String, String>()
                map["name"] = "编辑栏目点击"
                MobclickAgent.onEvent(App.instance, "clicke", map)
                ActTool.add(activity!!,ChannelActivity::class.java, null, 13, true, 0)
            }

        })

        //btn_cols gradient mask
        v.findViewById<ColorGradientView>(R.id.cols_mask).apply {
            setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
            setColorName( ColorShared.Name.transparent.name)
            setColorName2( ColorShared.Name.ban.name)
        }

        return v
    }


    /**
     * Closes any open finder, then sets each cached page's index to 1 and calls getCont on it.
     */
    fun onSimpleModeSelected(){

        Shared.nowFinder?.get()?.dismiss()


        myPager?.storePages?.forEach {
            it.index=1
            it.getCont()
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the pager width for the new configuration and asks for a new layout.
        myPager?.apply {
            initWidth()
            requestLayout()
        }

        myTab?.apply{
            // Assigning current to itself runs its setter again so the tab reapplies the
            // selection.
            current = current
        }

    }

    override fun onPause() {
        super.onPause()
        // 自动消息 推荐页 记录离开时间
        if (myTab?.current==1){
            SharePreferenceTool.save("recommendleave",CommonTool.getNow())
        }
    }

    override fun onResume() {
        super.onResume()
        //刷新推荐页   确认加载时间
        // 主动触发加载检测 流浪至其它页 再返回推荐
        if (myTab?.current==1){
            myPager?.apply {
                // The page is found by a fixed name with Undefined category and subclass; if it is
                // absent or not a HomeChildView, nothing happens.
                val homeChildView = getPageOrNull("推荐", ConstShared.Category.Undefined, ConstShared.Subclass.Undefined)

                (homeChildView as? HomeChildView)?.apply{
                    overTimeReloadCheck()
                }
            }
        }
    }

}
