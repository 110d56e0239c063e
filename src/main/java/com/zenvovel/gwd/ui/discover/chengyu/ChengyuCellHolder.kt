/*
 * Binds one ChengyuEntity into a speech-bubble cell, colouring the text and bubble by feihuaType
 * and showing only the name. Tapping the bubble posts the name to a dictionary endpoint through
 * MyHttp. An "OK" status hands the raw response to a DictDialog; any other status shows a toast.
 * fillCell must run before any tap, because it stores the adapter whose activity hosts the dialog.
 */
package com.zenvovel.gwd.ui.discover.chengyu

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.ColorName
import com.zenvovel.gwd.R
import com.zenvovel.gwd.unit.bubble.BubbleView

import local.z.androidshared.ColorShared
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.mylog
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.Ctoast
import local.z.androidshared.unit.dict.DictDialog
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_elements.ScalableTextView

class ChengyuCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set on every fillCell and read later by the click callback to reach the activity; reading it
     * before the first bind throws.
     */
    lateinit var adapter:ChengyuAdapter
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val titleSub: ScalableTextView = itemView.findViewById(R.id.title_sub)
    private val bubbleView: BubbleView = itemView.findViewById(R.id.bubble)
    fun fillCell(position: Int, ada: ChengyuAdapter) {

        adapter = ada
        val entity = ada.list[position]
        // Student rows get a green bubble with bubble_blackTxt text, teacher rows a white bubble
        // with black text; any other value leaves the colours untouched here.
        when (entity.feihuaType) {
            ChengyuEntity.FEIHUA_STUDENT -> {
                title.setTextColor(ColorTool.getNowColor(ColorName.bubble_blackTxt.name))
                titleSub.setTextColor(ColorTool.getNowColor(ColorName.bubble_blackTxt.name))
                bubbleView.setFillColor(ColorTool.getNowColor(ColorName.bubble_green.name))
                bubbleView.setPressFillColor(ColorTool.getNowColor(ColorName.bubble_green.name))
                bubbleView.setPressStrokeColor(ColorTool.getNowColor(ColorName.bubble_green.name))
                bubbleView.setStrokeColor(ColorTool.getNowColor(ColorName.bubble_green.name))

                bubbleView.background = bubbleView.selectorBackground
            }
            ChengyuEntity.FEIHUA_TEACHER -> {
                title.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
                titleSub.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
                bubbleView.setFillColor(ColorTool.getNowColor(ColorName.bubble_white.name))
                bubbleView.setPressFillColor(ColorTool.getNowColor(ColorName.bubble_white.name))
                bubbleView.setPressStrokeColor(ColorTool.getNowColor(ColorName.bubble_white.name))
                bubbleView.setStrokeColor(ColorTool.getNowColor(ColorName.bubble_white.name))

                bubbleView.background = bubbleView.selectorBackground

            }
        }
        title.text = entity.nameStr
        // The subtitle is hidden on every bind, so a recycled view never shows leftover text.
        titleSub.visibility = View.GONE

        // The listener is replaced on each bind so it captures this row's entity rather than one
        // from an earlier use of the view.
        bubbleView.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                // Look up the idiom in the dictionary and show the result in a dialog
                val params = MyHttpParams()
                params.put("value", entity.nameStr.toString())
                MyHttp().post("api/other/cidian231008.aspx",params,callback = object :MyHttpCallback{
                    override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
                        // Only an exact "OK" status counts as success; the response string goes to
                        // the dialog unparsed.
                        if(statusMsg == "OK"){
                            mylog("词典返回："+responseString)

                            // The dialog is built inside ThreadTool.postMain rather than directly
                            // in the HTTP callback.
                            ThreadTool.postMain {
                                val dictDialog = DictDialog(adapter.activity)
                                dictDialog.setTitleStr(entity.nameStr.toString())
                                dictDialog.strindex = -1
                                dictDialog.strpos = -1
                                dictDialog.setTitle(false)
                                // The second argument is the name's character count, so a
                                // four-character idiom passes 4.
                                dictDialog.show(responseString, entity.nameStr.toString().length)
                            }

                        }else{
                            Ctoast.show("查询释义失败，请重试")
                        }

                    }

                })
            }
        })
        // The row itself is transparent, so only the bubble shows a fill colour.
        itemView.setBackgroundColor(Color.TRANSPARENT)

    }


}
