/*
 * Loads dictionary data for YiActivity and turns server JSON into card lists that the activity
 * observes through MutableLiveData. getListCi pages through a recommended word list, get looks up
 * either one character or a word, and getQuick fetches input suggestions. Both list and lookup
 * parsing pass each card's content through dealWithSpan, which makes every 《…》 title clickable so
 * it opens SearchActivity. loadedPages and max hold paging state across calls, and get also writes
 * to the activity's adapter and buttons directly as well as posting results.
 */
package com.zenvovel.gwd.ui.discover.yi

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvovel.gwd.Constants
import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.data.entity.YiCardEntity
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.StringTool
import local.z.androidshared.ui.SearchActivity
import local.z.androidshared.unit.Ctoast
import local.z.androidshared.tools.ColorTool

import org.json.JSONException
import org.json.JSONObject

class YiModel : ViewModel() {

    //网络是否正常
    var netStatus = MutableLiveData<String>()

    /**
     * Each post holds only the cards of the page just parsed, in a new list, so any joining of
     * pages is left to the observer.
     */
    var ciList = MutableLiveData<List<YiCardEntity>>()

    //释义词典查询结果
    var resultList = MutableLiveData<List<YiCardEntity>>()

    //输入提示
    var quickList = MutableLiveData<List<YiQuickEntity>>()

    //已经请求过的页码
    var loadedPages = mutableListOf<Int>()

    //最大页数
    var max = 0

    /**
     * setStatus(1) runs before the duplicate check, so it runs even when the page is skipped. The
     * index is recorded before the request goes out, so a second call for the same page while the
     * first is pending returns at once. On any failure the index is removed so the page can be
     * asked for again.
     */
    fun getListCi(activity: YiActivity, index: Int = 1) {
        activity.setStatus(1)

        if(loadedPages.contains(index))return

        loadedPages.add(index)

        val p = MyHttpParams()
        p.put("page", index)
        MyHttp().get(ConstShared.URL_LIST_RECOMMEND, p, -1, false, null, object : MyHttpCallback {
            override fun httpDone(tag: String, httpStatusMsg: String, source: MyHttpCallback.DataSource) {
                // A non-OK status and a parse failure both release the page. The parse failure
                // also replaces the status with a fixed retry message.
                if (httpStatusMsg == "OK") {
                    //成功
                    if (formatListCi(activity, tag)) {
                        netStatus.postValue(httpStatusMsg)
                    } else {
                        netStatus.postValue("网络异常，稍候重试")
                        loadedPages.remove(index)
                    }
                } else {
                    netStatus.postValue(httpStatusMsg)
                    loadedPages.remove(index)
                }
            }
        })
    }

    /**
     * Returns true only when the whole "cidians" array parsed. On a JSONException nothing is
     * posted and max keeps its old value. The parameter named log is the activity that
     * dealWithSpan needs for link clicks.
     */
    private fun formatListCi(log: YiActivity, tag: String): Boolean {
        var re = false
        try {
            val j = JSONObject(tag)

            val re1 = ArrayList<YiCardEntity>()

            val ar = j.getJSONArray("cidians")
            // An empty array gives an empty range, so an empty list is posted and the call still
            // counts as success.
            for (ii in 0..ar.length() - 1) {
                val a = ar.getJSONObject(ii)
                val b = YiCardEntity()
                //标题
                b.title = optStringAvoidNull(a, "tiaomu")
                // title stays plain and is the text passed for highlighting in content. showTitle
                // adds the traditional form, e.g. tiaomu "A" with tiaomuFt "B" shows "A（B）".
                b.showTitle = b.title
                if (optStringAvoidNull(a, "tiaomuFt").length > 0) {
                    b.showTitle += "（" + optStringAvoidNull(a, "tiaomuFt") + "）"
                }
                b.setPyString(optStringAvoidNull(a, "pingyin"))
                //描述
                if (optStringAvoidNull(a, "tongyici").length > 0) {
                    b.details.add("同义词：" + optStringAvoidNull(a, "tongyici"))
                }
                if (optStringAvoidNull(a, "fanyici").length > 0) {
                    b.details.add("反义词：" + optStringAvoidNull(a, "fanyici"))
                }
                //内容
                b.content = StringTool.getSpanColorText(
                    optStringAvoidNull(
                        a,
                        "jieshi"
                    ), b.title, ColorTool.getNowColor(ColorShared.Name.red.name), false
                )

                // dealWithSpan adds spans to this same SpannableString object in place, so the
                // card keeps the links without reassignment.
                dealWithSpan(log, b.content!!)

                // The lookup path in get uses the same type 1 / childtype 0 pair for its single
                // word card.
                b.type = 1
                b.childtype = 0


                re1.add(b)
            }

            re = true

            // optInt yields 0 when "sumPage" is missing. It is read only after every entry parsed.
            max = j.optInt("sumPage")

            mylog("最大页数:${max}")

            ciList.postValue(re1)

        } catch (e: JSONException) {
            mylog(e)
        }
        return re
    }


    /**
     * Before any network reply, the adapter is cleared and given one childtype 5 card, and the
     * list scrolls to the top. The trimmed key's length picks the path: exactly one UTF-16 char
     * means a single character, anything longer means a word. A character outside the BMP has
     * length 2 and so takes the word path.
     */
    fun get(activity: YiActivity, str: String) {
        val temp = YiCardEntity()
        temp.childtype = 5
        activity.cardAdapter.list.clear()
        activity.cardAdapter.list.add(temp)
        activity.cardAdapter.notifyDataSetChanged()
        activity.cardView.scrollToPosition(0)


        val key = str.trim()
        if (key.length == 1) activity.setStatus(0) else activity.setStatus(1)

        mylog("get:${key}")
        val p = MyHttpParams()
        p.put("value", key)
        MyHttp().post(
            "api/other/cidian231008.aspx",
            p,
            false,
            null,
            object : MyHttpCallback {
                override fun httpDone(
                    tag: String,
                    httpStatusMsg: String,
                    source: MyHttpCallback.DataSource
                ) {
                    //成功
                    if (httpStatusMsg == "OK") {
                        mylog("释义返回：${tag}")

                        try {
                            val j = JSONObject(tag)

                            //单字
                            if (key.length == 1) {
                                // An id of 0 is the server's not-found signal. That case posts one
                                // childtype 6 card titled with a message and returns from
                                // httpDone, so nothing else is built.
                                var b = j.getJSONObject("tb_zidian")

                                //无此字
                                if (b.getInt("id") == 0) {
                                    val card = YiCardEntity()
                                    card.title = "无此字"
                                    card.childtype = 6
                                    resultList.postValue(listOf(card))
                                    return
                                }

                                //有此字
                                val re = ArrayList<YiCardEntity>()

                                //卡片主体：字的基本信息
                                val card1 = YiCardEntity()
                                //标题
                                card1.title = optStringAvoidNull(b, "hanzi")
                                card1.donghua = optStringAvoidNull(b, "donghua")
                                card1.setPyString(optStringAvoidNull(b, "pingyin"))
                                //描述
                                var desc = ""
                                // Each part is added only when present, and the first two keep two
                                // trailing spaces. For example bushou "X", bihua "5" and an empty
                                // zixing give "部首：X  总笔画：5  ". desc is added even when it ends up
                                // empty.
                                if (optStringAvoidNull(b, "bushou").length > 0) {
                                    desc += "部首：" + optStringAvoidNull(b, "bushou") + "  "
                                }
                                if (optStringAvoidNull(b, "bihua").length > 0) {
                                    desc += "总笔画：" + optStringAvoidNull(b, "bihua") + "  "
                                }
                                if (optStringAvoidNull(b, "zixing").length > 0) {
                                    desc += "字形结构：" + optStringAvoidNull(b, "zixing")
                                }
                                card1.details.add(desc)
                                //内容
                                card1.content = StringTool.getSpanColorText(
                                    optStringAvoidNull(
                                        b,
                                        "jiben"
                                    ), card1.title, ColorTool.getNowColor(ColorShared.Name.red.name), false
                                )

                                dealWithSpan(activity, card1.content!!)

                                //结束处理卡片
                                //这部分内容需要展示，所以card1.type=0。即使多个标签，都为0
                                card1.type = 0
                                // The cards go into re in this order: main card (1), header
                                // repeating the title (2), then optional Kangxi (3) and Shuowen
                                // (4) cards.
                                card1.childtype = 1
                                re.add(card1)

                                //卡片：抬头
                                val card2 = YiCardEntity()
                                card2.title = card1.title
                                card2.type = 0
                                card2.childtype = 2
                                re.add(card2)

                                //卡片：康熙字典
                                if (optStringAvoidNull(b, "kangxi").length > 0) {
                                    val card3 = YiCardEntity()
                                    card3.webString = optStringAvoidNull(b, "kangxi")
                                    card3.type = 0
                                    card3.childtype = 3
                                    re.add(card3)
                                }else{
                                    // With no Kangxi text, no card is added and the activity's
                                    // button for that section is disabled. The same pattern
                                    // applies to Shuowen below.
                                    activity.kangxiBtn.isEnabled = false
                                }

                                //卡片：说文解字
                                if (optStringAvoidNull(b, "shuowen").length > 0) {
                                    val card4 = YiCardEntity()
                                    card4.webString = optStringAvoidNull(b, "shuowen")
                                    card4.type = 0
                                    card4.childtype = 4
                                    re.add(card4)
                                }else{
                                    activity.shuowenBtn.isEnabled = false
                                }

                                resultList.postValue(re)
                            }


                            //词语
                            else {
                                // Words are read from "tb_cidian" and use the same id 0 not-found
                                // check as characters.
                                var b = j.getJSONObject("tb_cidian")

                                //无此词
                                if (b.getInt("id") == 0) {
                                    val card = YiCardEntity()
                                    card.title = "无此词"
                                    card.childtype = 6
                                    resultList.postValue(listOf(card))
                                    return
                                }

                                //有此词
                                val card1 = YiCardEntity()
                                //标题
                                card1.title = optStringAvoidNull(b, "tiaomu")
                                // As on the list card, title stays plain for the highlight below
                                // and showTitle gets the traditional form.
                                card1.showTitle = card1.title
                                if (optStringAvoidNull(b, "tiaomuFt").length > 0) {
                                    card1.showTitle += "（" + optStringAvoidNull(b, "tiaomuFt") + "）"
                                }
                                card1.setPyString(optStringAvoidNull(b, "pingyin"))
                                //描述
                                if (optStringAvoidNull(b, "tongyici").length > 0) {
                                    card1.details.add("同义词：" + optStringAvoidNull(b, "tongyici"))
                                }
                                if (optStringAvoidNull(b, "fanyici").length > 0) {
                                    card1.details.add("反义词：" + optStringAvoidNull(b, "fanyici"))
                                }
                                //内容
                                card1.content = StringTool.getSpanColorText(
                                    optStringAvoidNull(
                                        b,
                                        "jieshi"
                                    ), card1.title, ColorTool.getNowColor(ColorShared.Name.red.name), false
                                )

                                dealWithSpan(activity, card1.content!!)


                                //结束处理卡片
                                card1.type = 1
                                card1.childtype = 0
                                // A found word always yields exactly one card.
                                resultList.postValue(listOf(card1))
                            }
                        } catch (e: JSONException) {
                            mylog(e)
                            // On a parse error nothing is posted, so the placeholder card set at
                            // the start stays in the adapter.
                            Ctoast.show("查询释义失败，请重试")
                        }

                    } else {
                        //错误
                        Ctoast.show("查询释义失败，请重试")
                    }
                }
            })
    }

    /**
     * 识别链接
     */
    fun dealWithSpan(activity: YiActivity, span: SpannableString){
        // Walks through each 《 and links the text up to the next 》, leaving the brackets out.
        // Trace for "见《论语》和《孟子》": 《 at 1 becomes start 2, 》 at 4 gives span [2,4). The search from
        // 2 then finds 《 at 6, giving [7,9). The search from 7 finds none and the loop ends.
        if (span.contains("《") && span.contains("》")) {
            var tempIndexStart = span.indexOf("《", 0)
            // A 《 with no later 》 stops the loop, so any pairs after an unmatched opener are not
            // linked.
            while (tempIndexStart != -1) {
                //跳过这一轮的《
                tempIndexStart++
                //找这一轮》最初的索引
                val tempIndexEnd = span.indexOf("》", tempIndexStart)
                //没有配对的》则不再处理
                if (tempIndexEnd == -1) break

                // The link colour is read again for each pair, at the time of parsing, not at the
                // time of drawing.
                val co = ColorTool.getNowColor(ColorShared.Name.link.name)

                // Copying into vals fixes this pair's bounds for the click closure below, while
                // tempIndexStart keeps moving.
                val start = tempIndexStart
                val end = tempIndexEnd

                val s1 = ForegroundColorSpan(co)
                span.setSpan(
                    s1,
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The colour is set both by ForegroundColorSpan and in updateDrawState.
                // updateDrawState also turns off the default ClickableSpan underline.
                val s2 = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        //点击事件
                        val bu = Bundle()
                        // The search key is the bracketed text without the brackets, cut from the
                        // span's current string using the bounds captured above.
                        bu.putString(
                            "searchKey",
                            StringTool.safeCut(span.toString(), start, end)
                        )
                        ActTool.add(
                            activity, SearchActivity::class.java, bu
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = co
                        ds.isUnderlineText = false
                    }
                }
                span.setSpan(
                    s2,
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                //从这一轮《之后继续找下一个《
                tempIndexStart = span.indexOf("《", tempIndexStart)
            }
        }

    }

    /**
     * 输入提示：以输入开头的字和词，及其读音
     */
    fun getQuick(key: String) {
        // There is no deduplication or cancellation, so every call posts its own result when its
        // reply arrives. A non-OK status is ignored with nothing posted.
        val p = MyHttpParams()
        p.put("value", key)
        MyHttp().get(Constants.URL_CIDIAN_SEARCH, p, callback = object : MyHttpCallback {
            override fun httpDone(tag: String, httpStatusMsg: String, source: MyHttpCallback.DataSource) {
                if (httpStatusMsg != "OK") return
                try {
                    val ar = JSONObject(tag).getJSONArray("cidians")
                    val re = ArrayList<YiQuickEntity>()
                    for (ii in 0 until ar.length()) {
                        val a = ar.getJSONObject(ii)
                        re.add(YiQuickEntity().apply {
                            name = optStringAvoidNull(a, "tiaomu")
                            // Only the text before the first "|" is kept, e.g. "a|b" gives "a".
                            // With no "|" the whole string is kept.
                            pyString = optStringAvoidNull(a, "pingyin").substringBefore("|")
                        })
                    }
                    // A parse failure is only logged and leaves the previous suggestions in place.
                    quickList.postValue(re)
                } catch (e: JSONException) {
                    mylog(e)
                }
            }
        })
    }
}
