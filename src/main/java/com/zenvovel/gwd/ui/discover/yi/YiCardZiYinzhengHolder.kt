/*
 * Binds one discovery card to a network lookup of citation entries and shows them in a nested list
 * inside the card. fillCell takes the YiCardEntity at the given position and increments a
 * per-holder sequence number. It then clears the nested adapter, shows the progress bar and sends
 * a GET request with the card title as "value". The callback turns the "mingjus" array into
 * DictEntity objects, with the card title coloured red in their texts. It then posts the finished
 * list to the main thread, where the list is replaced only if the sequence number still matches.
 */
package com.zenvovel.gwd.ui.discover.yi

import android.content.res.ColorStateList
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.R
import local.z.androidshared.ColorShared
import local.z.androidshared.data.entity.YiCardEntity
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.StringTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.NListView
import local.z.androidshared.unit.dict.DictEntity
import local.z.androidshared.unit.dict.DictLink
import local.z.androidshared.unit.dict.DictYinzhengAdapter
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorFrameLayout
import org.json.JSONException
import org.json.JSONObject

class YiCardZiYinzhengHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val root: ColorFrameLayout
    val pbBar:ContentLoadingProgressBar
    private val listView: NListView
    var dictYinzhengAdapter: DictYinzhengAdapter? = null
    private var adapter:YiCardAdapter? = null
    /**
     * Counts how many times this holder has been bound. For example, binding card A sets it to 1
     * and rebinding the holder to card B sets it to 2. A's late reply then sees 1 != 2 and leaves
     * B's list untouched.
     */
    private var requestSeq = 0

    init {

        pbBar = view.findViewById(R.id.pb)
        root = view.findViewById(R.id.card_root)
        listView = view.findViewById(R.id.listView)
    }

    fun fillCell(position: Int, ada: YiCardAdapter) {
        // The tint colour is read again on every bind rather than once in init.
        pbBar.indeterminateTintList = ColorStateList.valueOf(ColorTool.getNowColor(ColorShared.Name.black999.name))
        adapter = ada
        // The cast throws if the item at this position is not a YiCardEntity.
        val listCont = ada.list[position] as YiCardEntity
        val seq = ++requestSeq
        // The nested adapter is created once per holder and kept across rebinds, so later binds
        // only replace its list contents.
        if(dictYinzhengAdapter==null){
            dictYinzhengAdapter = DictYinzhengAdapter(ada.activity)
            listView.adapter = dictYinzhengAdapter
        }
        // Clearing here stops the previous card's entries from showing while the new request is
        // pending.
        dictYinzhengAdapter?.list?.clear()
        dictYinzhengAdapter?.notifyDataSetChanged()
        pbBar.visibility = View.VISIBLE
        val params = MyHttpParams().apply{
            put("value",listCont.title)
        }
        MyHttp().get("api/other/cidianyinzheng.aspx", params, callback = object : MyHttpCallback {
            override fun httpDone(
                responseString: String,
                statusMsg: String,
                dataSource: MyHttpCallback.DataSource
            ) {
                // Only the "OK" status is parsed. Any other status skips to the final block that
                // hides the progress bar.
                if (statusMsg == "OK") {
                    try {
                        // The list is cleared and filled on the main thread together with the
                        // refresh, and only if this holder has not been rebound since.
                        val obj = JSONObject(responseString)
                        val jsMingjus = obj.getJSONArray("mingjus")
                        val listTmp = ArrayList<DictEntity>()
                        for (i in 0 until jsMingjus.length()) {
                            val item = jsMingjus.getJSONObject(i)
                            DictEntity().apply {
                                newId = item.optStringAvoidNull("idnew")
                                nameStr = item.optStringAvoidNull("nameStr")//标题
                                shiIDnew = item.optStringAvoidNull("shiIDnew")
                                author = item.optStringAvoidNull("author")
                                gujiyiwen = item.optStringAvoidNull("gujiyiwen")
                                zhangjieidjm = item.optStringAvoidNull("zhangjieIDjm")
                                source = item.optStringAvoidNull("source")//典籍
                                guishu = item.optInt("guishu")
                                chaodai =item.optStringAvoidNull("chaodai")
                                // Numbering comes from the loop index plus one, so the third item
                                // reads "3.<nameStr>", with each occurrence of the card title
                                // coloured red.
                                titleCont = StringTool.getSpanColorText("${i + 1}.$nameStr",listCont.title, ColorTool.getNowColor(ColorShared.Name.red.name),false)
                                // The entity is added before subCont and htmlCont are set. Because
                                // it is the same object, those later assignments still show up in
                                // the list.
                                listTmp.add(this)

                                val linkList = ArrayList<DictLink>()
                                // When guishu is 1, two links are built, one for the author and
                                // one for the source. When it is 2, one link is built to the
                                // chapter. Any other value leaves subCont unset.
                                if(guishu==1){
                                    linkList.add(DictLink(author, author, 3))
                                    linkList.add(DictLink(shiIDnew, source, 0))
                                    subCont = DictYinzhengAdapter.getHotTxt(ada.activity,"出自$chaodai${author}的《$source》", linkList, nameStr)

                                }else if(guishu==2){
                                    linkList.add(DictLink(zhangjieidjm, source, 6))
                                    subCont = DictYinzhengAdapter.getHotTxt(ada.activity,"摘自《$source》", linkList, nameStr)
                                }

                                // The gujiyiwen text gets highlighted only when guishu is 2, 3 or
                                // 4.
                                if (guishu in listOf(2, 3, 4)) {
                                    htmlCont = StringTool.getSpanColorText(gujiyiwen, listCont.title, ColorTool.getNowColor(ColorShared.Name.red.name),false)
                                }
                            }
                        }

                        // Both list changes and the refresh happen on the main thread. The parsed
                        // list is built first and only swapped in here.
                        ThreadTool.postMainWeak(ada.activity) {
                            if (seq == requestSeq) {
                                dictYinzhengAdapter?.list?.clear()
                                dictYinzhengAdapter?.list?.addAll(listTmp)
                                dictYinzhengAdapter?.notifyDataSetChanged()
                            }
                        }
                    } catch (e: JSONException) {
                        ThreadTool.postMainWeak(ada.activity) {
                            pbBar.visibility = View.GONE
                        }
                        mylog(e)
                    }
                }
                // This runs for every response, whether the status was "OK", parsing failed, or
                // the status was something else.
                ThreadTool.postMainWeak(ada.activity) {
                    pbBar.visibility = View.GONE
                }
            }
        })

    }


}
