package com.zenvovel.gwd.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.zenvovel.gwd.ColorName
import com.zenvovel.gwd.MainActivity
import com.zenvovel.gwd.R
import com.zenvovel.gwd.data_model.DiscoverModel
import com.zenvovel.gwd.ui.AlbumActivity
import com.zenvovel.gwd.ui.discover.chengyu.ChengyuActivity
import com.zenvovel.gwd.ui.discover.feihua.FeihuaActivity
import com.zenvovel.gwd.ui.discover.jielong.JielongActivity
import com.zenvovel.gwd.ui.discover.kao.KaoActivity
import com.zenvovel.gwd.ui.discover.xcg.XcgActivity
import com.zenvovel.gwd.ui.discover.yi.YiActivity
import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.WordImageEntity
import local.z.androidshared.dp
import local.z.androidshared.dpf
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.libs.myphoto.MyPhoto
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.mylog
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.ShapeMaker
import local.z.androidshared.unit.BaseFragment
import local.z.androidshared.unit.RoundCornerImageView
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorFrameLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView
import org.json.JSONException
import org.json.JSONObject

class DiscoverFragment : BaseFragment() {

    lateinit var model: DiscoverModel
    var pageNum = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProvider(this).get(DiscoverModel::class.java)

        model.list.observe(this){
            if (it.isNotEmpty()){
                fillImg(it.first())
            }
        }
        // This runs from onCreate, not onCreateView. The request is made once per fragment
        // instance, and the result lives in the ViewModel across view recreation.
        getImg()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.list.value?.firstOrNull()?.let { fillImg(it) }
    }

    private fun fillImg(item: WordImageEntity) {
        // A posted list can arrive while the fragment has no view. The lookups below would then
        // find nothing, so the method returns early.
        if (view==null) return
        // The cast throws if the fragment is hosted by any activity other than MainActivity.
        val currentAct = activity as MainActivity

        val coverImg = view?.findViewById<RoundCornerImageView>(R.id.coverImg)
        coverImg?.setBackgroundColor(ColorTool.getNowColor(ColorShared.Name.background.name))
        context?.let {
            coverImg?.setRectRadius(dp(3))
        }

        val coverLabel = view?.findViewById<ScalableTextView>(R.id.coverLabel)
        coverLabel?.text = item.imgString
        coverLabel?.setBg(ColorShared.black, 0, 0.7f)
        val imgApi = "https://ziyuan.zenvovel.net/mingjuImg/" + item.picIdout + ".jpg"
        MyPhoto.show(coverImg, imgApi, -1)

        coverImg?.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                val bundle = Bundle()
                // The list is copied at click time into the static companion field for
                // AlbumActivity to read. A later postValue therefore does not change what an
                // already opened album sees.
                model.list.value?.let { src ->
                    list = arrayListOf<WordImageEntity>().apply { addAll(src) }
                }
                // allNum carries the value derived from sumPage. It stays 0 if no response has
                // arrived yet.
                bundle.putInt("allNum", pageNum)
                ActTool.add(currentAct, AlbumActivity::class.java, bundle, 15)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_discover, null)

        //顶部留出状态栏高度
        context?.let {
            val statusHeight = DisplayTool.getStatusBarHeightCompat(it)
            view.findViewById<View>(R.id.fragment_root).setPadding(0, statusHeight,0,0)
        }

        view.findViewById<View>(R.id.feihuaBtn).setOnClickListener(object : OnBlockClickListener(){
            override fun onBlockClick(view: View) {
                // All six entry buttons pass the same arguments to ActTool.add and differ only in
                // the target activity.
                ActTool.add(
                    activity, FeihuaActivity::class.java, null, 13, false, 0
                )
            }
        })
        view.findViewById<View>(R.id.jielongBtn).setOnClickListener(object : OnBlockClickListener(){
            override fun onBlockClick(view: View) {
                ActTool.add(
                    activity, JielongActivity::class.java, null, 13, false, 0
                )
            }
        })
        view.findViewById<View>(R.id.chengyuBtn).setOnClickListener(object : OnBlockClickListener(){
            override fun onBlockClick(view: View) {
                ActTool.add(
                    activity, ChengyuActivity::class.java, null, 13, false, 0
                )
            }
        })
        view.findViewById<View>(R.id.xcgBtn).setOnClickListener(object : OnBlockClickListener(){
            override fun onBlockClick(view: View) {
                ActTool.add(
                    activity, XcgActivity::class.java, null, 13, false, 0
                )
            }
        })
        view.findViewById<View>(R.id.yiBtn).setOnClickListener(object : OnBlockClickListener(){
            override fun onBlockClick(view: View) {
                ActTool.add(
                    activity, YiActivity::class.java, null, 13, false, 0
                )
            }
        })
        view.findViewById<View>(R.id.kaoBtn).setOnClickListener(object : OnBlockClickListener(){
            override fun onBlockClick(view: View) {
                ActTool.add(
                    activity, KaoActivity::class.java, null, 13, false, 0
                )
            }
        })

        //style
        if (AppTool.isHanWang()) {
            view.findViewById<ColorFrameLayout>(R.id.feihuaBtn)?.setBg(
                CSInfo(
                "#ffffffff", 0f, "#ff000000", dp(1), 0f, dp(3), dp(3), dp(3), dp(3), false
            )
            )
            view.findViewById<ColorFrameLayout>(R.id.jielongBtn)?.setBg(
                CSInfo(
                "#ffffffff", 0f, "#ff000000", dp(1), 0f, dp(3), dp(3), dp(3), dp(3), false
            )
            )
            view.findViewById<ColorFrameLayout>(R.id.chengyuBtn)?.setBg(
                CSInfo(
                "#ffffffff", 0f, "#ff000000", dp(1), 0f, dp(3), dp(3), dp(3), dp(3), false
            )
            )
            view.findViewById<ColorFrameLayout>(R.id.kaoBtn)?.setBg(
                CSInfo(
                "#ffffffff", 0f, "#ff000000", dp(1), 0f, dp(3), dp(3), dp(3), dp(3), false
            )
            )
            view.findViewById<ColorFrameLayout>(R.id.xcgBtn)?.setBg(
                CSInfo(
                "#ffffffff", 0f, "#ff000000", dp(1), 0f, dp(3), dp(3), dp(3), dp(3), false
            )
            )
            view.findViewById<ColorFrameLayout>(R.id.yiBtn)?.setBg(
                CSInfo(
                "#ffffffff", 0f, "#ff000000", dp(1), 0f, dp(3), dp(3), dp(3), dp(3), false
            )
            )
        }else {
            view.findViewById<ColorFrameLayout>(R.id.feihuaBtn)?.setBg(ColorName.bg_discover_fei.name, dp(3))
            view.findViewById<ColorFrameLayout>(R.id.jielongBtn)?.setBg(ColorName.bg_discover_jielong.name, dp(3))
            view.findViewById<ColorFrameLayout>(R.id.chengyuBtn)?.setBg(ColorName.bg_discover_chengyu.name, dp(3))
            view.findViewById<ColorFrameLayout>(R.id.kaoBtn)?.setBg(ColorName.bg_discover_kao.name, dp(3))
            view.findViewById<ColorFrameLayout>(R.id.xcgBtn)?.setBg(ColorName.bg_discover_xcg.name, dp(3))
            view.findViewById<ColorFrameLayout>(R.id.yiBtn)?.setBg(ColorName.bg_discover_yi.name, dp(3))
        }

        view.findViewById<ScalableTextView>(R.id.btn_empty)?.apply{
            background = ShapeMaker.createDottedRect(
                ColorTool.getNowColor(ColorShared.Name.banLine.name),
                dp(3),
                floatArrayOf(dpf(10), dpf(7)),
                dpf(1).toFloat()
            )
        }

        return view
    }

    fun getImg(){
        val params = MyHttpParams()
        // The page number is always 2. Only this one page is ever requested.
        params.put("page",2)
        MyHttp().get(ConstShared.URL_LIST_RECOMMEND, params, -1, false, null, object : MyHttpCallback {
            override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
                // On any status other than "OK", or on malformed JSON, nothing is posted. The list
                // keeps its previous value and the cover stays as it was.
                if (statusMsg == "OK") {
                    try {
                        val obj = JSONObject(responseString)
                        val arr = obj.getJSONArray("mingjusPic")
                        val data: MutableList<WordImageEntity> = java.util.ArrayList()
                        for (i in 0 until arr.length()) {
                            val item = arr.getJSONObject(i)
                            val entity = WordImageEntity()
                            entity.fillByJson(item)

                            val off = entity.picChaodai
                            val auth = entity.picAuthor
                            val from = entity.picCangguan
                            // The caption reads "name(chaodai author cangguan)". The collection
                            // part and its leading space are left out when picCangguan is empty.
                            entity.imgString = entity.picName +
                                    "(" +
                                    off +
                                    " " +
                                    auth +
                                    (if (from.length > 0) " $from" else "") +
                                    ")"
                            // Only entries whose guishu is 5 or less are kept. The rest are parsed
                            // and then dropped.
                            if (entity.guishu<=5) data.add(entity)
                        }
                        // sumPage is reduced by one and tripled, so 4 pages gives allNum 9. If
                        // sumPage is absent, optInt yields 0 and the result is -3.
                        pageNum = (obj.optInt("sumPage")-1) * 3
                        // postValue can be called from any thread. The observer set up in onCreate
                        // receives the list on the main thread and shows only its first item.
                        model.list.postValue(data)

                    } catch (e: JSONException) {
                        mylog(e)
                    }
                }
            }
        })
    }
    companion object{
        /**
         * This is shared across all instances and outlives the fragment. It is only written when
         * the cover is clicked.
         */
        var list: MutableList<WordImageEntity>? = null
    }
}
