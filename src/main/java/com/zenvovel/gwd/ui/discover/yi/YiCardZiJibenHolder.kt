/*
 * Binds one YiCardEntity from the adapter's list into a card: a WebView icon, a row of py buttons
 * that stream audio, an optional detail line, markable content text and a save button. A WebView
 * icon shows an SVG object keyed by `donghua` when that value is long enough, and the title in
 * large text otherwise. fillCell is called with a position and the adapter, and stores the adapter
 * for the save click to use later. Holders are recycled, so each bind resets colors, rebuilds the
 * py row and resets the save button from the entity's state.
 */
package com.zenvovel.gwd.ui.discover.yi

import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.R
import java.io.IOException
import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.YiCardEntity
import local.z.androidshared.dp
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.mylog
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.BaseActivitySharedS2
import local.z.androidshared.unit.CustomWebView
import local.z.androidshared.unit.MarkTextView
import local.z.androidshared.unit.selector.ButtonOnly2StatusSelector
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorFrameLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView
import local.z.androidshared.user.LoginManager

class YiCardZiJibenHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val root: ColorFrameLayout = itemView.findViewById(R.id.card_root)
    val saveBtn: ButtonOnly2StatusSelector = itemView.findViewById(R.id.saveBtn)
    private val saveLabel: CharSequence = saveBtn.text
    private val detail: ScalableTextView = itemView.findViewById(R.id.detail)
    private val content: MarkTextView = itemView.findViewById(R.id.content)
    private val iconArea: ImageView = itemView.findViewById(R.id.iconArea)
    private val icon: CustomWebView = itemView.findViewById(R.id.icon)
    private val pyArea: LinearLayout = itemView.findViewById(R.id.pyArea)
    /**
     * Set at the start of every fillCell; the save click callback reads it after binding.
     */
    lateinit var adapter: YiCardAdapter

    fun fillCell(position: Int, ada: YiCardAdapter) {
        // Colors are read from ColorTool on every bind, so a recycled card picks up whatever theme
        // color is current.
        detail.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        content.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        saveBtn.setTextColor(ColorTool.getNowColor(ColorShared.Name.btnPrimaryText.name))
        saveBtn.setSelectorBgColor(ColorTool.getNowColor(ColorShared.Name.btnPrimary.name), dp(10))

        adapter = ada

        // Precondition: the adapter entry at this position must be a YiCardEntity, or the cast
        // throws ClassCastException.
        val listCont = adapter.list[position] as YiCardEntity

        // A length over 5 picks the SVG branch: a 6-character `donghua` loads `<donghua>.svg` at
        // 40px, while shorter values, including empty, fall back to the title text.
        if(listCont.donghua.length > 5){
            val tmpHtml = ("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">"
                    + "<style type=\"text/css\">@font-face {font-family: 楷体 ; src: url('file:///android_asset/kt.ttf') } " +
                    "html { display:table;height:100%;margin:auto } body { display: table-cell;vertical-align:middle }</style></head>"
                    + "<body><object data=\"https://res.example/dict/donghua/"+ listCont.donghua+ ".svg\" width=\"40px\" height=\"40px\"" +" type=\"image/svg+xml\"></body></html>")
            icon.loadDataWithBaseURL("", tmpHtml, "text/html", "UTF-8", null)
            iconArea.setImageResource(local.z.androidshared.R.drawable.bigimgbkdh)
            // Tapping the icon area reloads the WebView, which replays the loaded SVG page.
            iconArea.setOnClickListener {
                icon.reload()
            }
        }else{
            iconArea.setImageResource(local.z.androidshared.R.drawable.bigimgbk)
            //禁止webview缩放
            val webSettings = icon.settings
            // Zoom and scrollbars are turned off only in this branch, but the settings stay on the
            // WebView when the holder is recycled.
            webSettings.setSupportZoom(false)
            icon.setVerticalScrollBarEnabled(false) //垂直不显示
            icon.setHorizontalScrollBarEnabled(false) //水平不显示
            //不作为滚动容器
            icon.setScrollContainer(false)
            val wpd = dp(50)
            val tmpHtml = ("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">"
                    + "<style type=\"text/css\">@font-face {font-family: 楷体 ; src: url('file:///android_asset/kt.ttf') } " +
                    "html { display:table;height:100%;margin:auto } body { display: table-cell;vertical-align:middle } " +
                    "h3 {font-size: 38px; text-align:center;font-weight:200;font-family:楷体; margin:0;padding:0}</style></head>"
                    + "<body><h3>" + listCont.title + "</h3></body></html>")
            icon.loadDataWithBaseURL("", tmpHtml, "text/html", "UTF-8", null)
        }

        //pyArea
        val allPyList: List<String> = listCont.pyString.split("|")
        // Clears buttons from the previous bind; without this, a recycled holder would keep adding
        // buttons to the row.
        pyArea.removeAllViews()
        for (pyString in allPyList){
            if(pyString.isNotEmpty()){
                val py = pyString.split(",")[0]
                val id = pyString.split(",")[1]
                //动态添加更操作模块
                val pyBtn: View = LayoutInflater.from(ada.activity).inflate(local.z.androidshared.R.layout.dialog_dict_item_py, null)
                val pyTxt: ScalableTextView = pyBtn.findViewById(R.id.txt)
                pyTxt.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
                pyTxt.text = py
                val pySd: ImageView = pyBtn.findViewById(R.id.sd)

                pyBtn.setOnClickListener(object : OnBlockClickListener() {
                    override fun onBlockClick(view: View) {
                        // Disabling the button keeps repeated taps from starting overlapping
                        // players until the reset below or a failure.
                        pyBtn.isEnabled = false
                        val url = ConstShared.resolveUrl("https://res.example/dict/mp3/$id")
                        mylog("play:$url")
                        val mp = MediaPlayer()
                        try {
                            // On success the player releases itself when playback ends; on failure
                            // the catch blocks release it.
                            mp.setOnCompletionListener { it.release() }
                            mp.setDataSource(url)
                            // prepare() is synchronous, so start() and the icon change happen only
                            // after the source is ready, or an exception jumps to the catches.
                            mp.prepare()
                            mp.start()
                            pySd.setImageResource(local.z.androidshared.R.drawable.sd_on)
                            // The icon reverts and the button re-enables after a fixed 1000 ms,
                            // however long the clip actually is.
                            ThreadTool.postMain(1000) {
                                pySd.setImageResource(local.z.androidshared.R.drawable.sd_off)
                                pyBtn.isEnabled = true
                            }
                        }catch (e: IOException){
                            mylog(e)
                            mp.release()
                            pyBtn.isEnabled = true
                        }catch (e: IllegalStateException){
                            mylog(e)
                            mp.release()
                            pyBtn.isEnabled = true
                        }
                    }
                })

                pyArea.addView(pyBtn)
            }
        }


        //detail
        if(listCont.details.size > 0){
            detail.text = listCont.details.first()
            detail.visibility = View.VISIBLE
        }else{
            detail.visibility = View.GONE
        }

        //content
        content.text = listCont.content
        content.setLocationMark(false)
        content.setTitle(false)
        content.setMarkable(true)
        content.setTraceable(false)

        content.fill(0, "", "", -1, "", -1, listCont.title)

        //保存
        if(listCont.isSaved){
            saveBtn.text = "已保存"
            saveBtn.isEnabled = false
        }else{
            saveBtn.isEnabled = true
            saveBtn.text = saveLabel
            saveBtn.setOnClickListener(object : OnBlockClickListener(){
                override fun onBlockClick(view: View) {
                    // Saving runs only after the login check's callback fires; saveBtn is passed
                    // in so postSave can update the button itself.
                    LoginManager.checkUserBindLaunchLogin((adapter.activity as BaseActivitySharedS2)){
                        YiCardEntity.postSave(adapter.activity as BaseActivitySharedS2, listCont.title, listCont.content.toString(), saveBtn)
                    }
                }
            })
        }
    }
}
