/*
 * Fetches the home-screen list pages over HTTP and turns the JSON replies into ListEntity rows.
 * Each public getter logs an analytics browse event, then requests a page, and its callback passes
 * the reply body to a private format method. getHome reports the list and a status through an
 * AsyncCallback. getPoem and getFamous post the list, paging flag and status to a HomeListModel,
 * while getBook takes its rows from DataCenterBook instead of MyHttp. Every format method catches
 * JSONException, logs it and returns false, and the caller turns that into an error status.
 */
package com.zenvovel.gwd.data_repository

import com.zenvovel.gwd.App
import com.zenvovel.gwd.data_model.HomeListModel
import com.umeng.analytics.MobclickAgent
import local.z.androidshared.ConstShared
import local.z.androidshared.Shared
import local.z.androidshared.data.entity.BookEntity
import local.z.androidshared.data.entity.DictListEntity
import local.z.androidshared.data.entity.FamousEntity
import local.z.androidshared.data.entity.ListEntity
import local.z.androidshared.data.entity.PoemEntity
import local.z.androidshared.data.entity.SimpleEntity
import local.z.androidshared.data.entity.WordImageEntity
import local.z.androidshared.datacenter.AsyncCallback
import local.z.androidshared.datacenter.AsyncPackage
import local.z.androidshared.datacenter.AsyncStatus
import local.z.androidshared.datacenter.DataCenterBook
import local.z.androidshared.dp
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpCallback.DataSource
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.safeAdd
import local.z.androidshared.safeAddAll
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.CommonTool
import local.z.androidshared.tools.JsonTool
import local.z.androidshared.tools.StringTool
import org.json.JSONException
import org.json.JSONObject

object RepositoryHomeList {
    /**
     * On success the list reaches callback.onAsyncCallback inside formatHome before
     * onStatusChanged(OK) fires, so callers receive the data first and the OK status second.
     */
    fun getHome(index: Int, callback: AsyncCallback) {
        val map: HashMap<String, String> = HashMap()
        map.put("type", "首页推荐")
        MobclickAgent.onEvent(App.instance, "mbrowse", map)
        val param = MyHttpParams()
        param.put("page", index)
        // The lambda passed to get treats a reply body as usable only when it parses and has a
        // non-empty gushiwens array; any exception there counts as unusable.
        MyHttp().get(
            ConstShared.URL_LIST_RECOMMEND, param, 0L, false, { s ->
                return@get try {
                    val json = JSONObject(s)
                    val array1 = json.getJSONArray("gushiwens")
                    array1.length() != 0
                } catch (e: Exception) {
                    false
                }
            }, object : MyHttpCallback {
                override fun httpDone(responseString: String, statusMsg: String, dataSource: DataSource) {
                    if (statusMsg == "OK") {
                        val f = formatHome(responseString, callback)
                        if (f) {
                            callback.onStatusChanged(AsyncStatus.OK.strVal)
                        } else {
                            callback.onStatusChanged(AsyncStatus.ERR_JSON.strVal)
                        }
                    } else {
                        // Any status other than "OK" is forwarded unchanged, and formatHome is not
                        // called.
                        callback.onStatusChanged(statusMsg)
                    }
                }
            }
        )
    }


    /**
     * Builds one mixed list: poems first, then images, famous sentences and dictionary rows
     * inserted at fixed positions in the order shown. Each insert shifts the later ones. With 10
     * poems, image 0 goes to index 0 (11 rows), image 1 to 5 and image 2 to 10 (13 rows), and the
     * first sentence group to 7 (up to 18 rows). The rest are appended, then dictionary entries go
     * to 3 and 13.
     */
    private fun formatHome(s: String, callback: AsyncCallback): Boolean {
        var list: ArrayList<ListEntity>
        return try {
            val json = JSONObject(s)
            val gushiwens = json.getJSONArray("gushiwens")
            // An empty poem array makes the page a failure, which getHome reports as ERR_JSON.
            if (gushiwens.length() == 0) return false
            list = ArrayList()
            for (i in 0 until gushiwens.length()) {
                val jsonObj = gushiwens.getJSONObject(i)
                val item = PoemEntity().apply { fillByJson(jsonObj) }
                list.add(item)
            }

            // Image rows are skipped entirely when AppTool.isHanWang is set.
            if (!AppTool.isHanWang) {
                val mingjusarray = json.getJSONArray("mingjusPic")
                for (i in 0 until mingjusarray.length()) {
                    val jsonObj = mingjusarray.getJSONObject(i)
                    val item = WordImageEntity().apply { fillByJson(jsonObj) }
                    // Only entries with guishu of 5 or less are inserted. Their position is keyed
                    // by array index, not by how many were kept, so if entry 0 is dropped, entry 1
                    // still goes to position 5.
                    item.takeIf { it.guishu <= 5 }?.also {
                        if (i == 0) {
                            it.firstMargin = 10.dp()
                            list.add(0, it)
                        } else if (i == 1) {
                            safeAdd(list, 5, it)
                        } else {
                            safeAdd(list, 10, it)
                        }
                    }
                    // The break limits this loop to array indexes 0 to 2, so at most three images
                    // are read.
                    if (i >= 2) break
                }
            }
            //名句
            val mingjus = json.getJSONArray("mingjus")
            val firstMJList = ArrayList<FamousEntity>()
            val restMJList = ArrayList<FamousEntity>()
            for (i in 0 until mingjus.length()) {
                val item = FamousEntity().apply { fillByJson(mingjus.getJSONObject(i)) ; cellType = 177 }
                // Indexes 0 to 4 fill the first group and 5 to 9 the rest; the break at 9 caps
                // reading at ten entries, and filtered-out entries leave gaps in the group sizes.
                item.takeIf { it.guishu <= 5 }?.also {
                    if (i < 5) {
                        firstMJList.add(it)
                    } else {
                        restMJList.add(it)
                    }
                }
                if (i >= 9) break
            }

            //前5条名句插入列表中
            if (firstMJList.isNotEmpty() && list.size > 5) {
                firstMJList.forEach {
                    // Only the last row of a group keeps its row margin, so the group renders as
                    // one block.
                    if (it != firstMJList.last()) it.rowMargin = false
                }
                firstMJList.firstOrNull()?.posStatus = ListEntity.PosStatus.First
                // When a group has a single item, First is set and then overwritten by Last on the
                // same object.
                firstMJList.lastOrNull()?.posStatus = ListEntity.PosStatus.Last
                safeAddAll(list, 7, firstMJList)
            }

            //其余名句追加到末尾
            if (restMJList.isNotEmpty()) {
                restMJList.forEach {
                    if (it != restMJList.last()) it.rowMargin = false
                }
                restMJList.firstOrNull()?.posStatus = ListEntity.PosStatus.First
                restMJList.lastOrNull()?.posStatus = ListEntity.PosStatus.Last
                list.addAll(restMJList)
            }

            //字典
            val cidians = json.getJSONArray("cidians")
            for (i in 0 until cidians.length()) {
                val obj = cidians.getJSONObject(i)
                val item = DictListEntity().apply {
                    nameStr = obj.optStringAvoidNull("tiaomu")
                    // Only the text before the first "|" is kept, so "a|b" becomes "a".
                    pinyin = obj.optStringAvoidNull("pingyin").let {
                        if (it.contains("|")) {
                            obj.optStringAvoidNull("pingyin").substring(0, obj.optStringAvoidNull("pingyin").indexOf("|"))
                        } else {
                            it
                        }
                    }
                    jieshi = StringTool.delHtml(obj.optStringAvoidNull("jieshi"))
                }
                // The first dictionary entry goes to position 3 and the second to 13; the break
                // stops after index 1, so at most two are used.
                if (i == 0) safeAdd(list, 3, item)
                else safeAdd(list, 13, item)
                if (i >= 1) break
            }

            // A missing sumPage reads as 0 through optInt.
            callback.onAsyncCallback(AsyncPackage.PageNumber(list, json.optInt("sumPage")))
            true
        } catch (e: JSONException) {
            mylog(e)
            false
        }
    }

    fun getPoem(
        subclass: ConstShared.Subclass,
        filterName: String,
        index: Int,
        params: MyHttpParams,
        model: HomeListModel
    ) {
        val hashMap = HashMap<String, String>()
        hashMap["type"] = "首页诗文"
        MobclickAgent.onEvent(App.instance, "mbrowse", hashMap)


        // ignoreSub becomes true only when astr is the chosen key, which requires tstr and cstr to
        // be absent; the key order tstr, cstr, astr, xstr decides which value wins.
        var ignoreSub = false
        val cstr = when {
            params.containsKey("tstr") -> params.params["tstr"].toString()
            params.containsKey("cstr") -> params.params["cstr"].toString()
            params.containsKey("astr") -> {
                ignoreSub = true
                params.params["astr"].toString()
            }
            params.containsKey("xstr") -> params.params["xstr"].toString()
            else -> "不限"
        }.trim()
        MyHttp().get(
            url = "api/shiwen/Default240104.aspx",
            params = params,
            callback = object : MyHttpCallback {
                override fun httpDone(responseString: String, statusMsg: String, dataSource: DataSource) {
                    if (statusMsg == "OK") {
                        val f =
                            formatPoem(
                                subclass,
                                filterName,
                                index,
                                responseString, ignoreSub, model
                            )
                        if (f) {
                            model.netStatus.postValue("OK")
                        } else {
                            model.netStatus.postValue("网络异常，稍候重试")
                        }
                    } else {
                        model.netStatus.postValue(statusMsg)
                    }
                }
            }
        )
    }


    private fun formatPoem(
        subclass: ConstShared.Subclass,
        filterName: String,
        index: Int,
        s: String,
        ignoreSub: Boolean,
        model: HomeListModel
    ): Boolean {
        var list: ArrayList<ListEntity>
        return try {
            val json = JSONObject(s)
            list = ArrayList()
            val gushiwens = json.getJSONArray("gushiwens")
            // Simple mode reads the compact gushiwensLs array into one-line SimpleEntity rows
            // without row margins. Otherwise each gushiwens object becomes a full PoemEntity.
            // gushiwens is read first in both modes, so a reply without it fails even in simple
            // mode.
            if (Shared.isSimpleMode) {
                val gushiwensLs = json.getJSONArray("gushiwensLs")
                for (i in 0 until gushiwensLs.length()) {
                    val gushiwensLsObj = gushiwensLs.getJSONObject(i)
                    val item = SimpleEntity()
                    item.apply {
                        newId = gushiwensLsObj.optStringAvoidNull("idnew")
                        title = gushiwensLsObj.optStringAvoidNull("nameStr")
                        sub = gushiwensLsObj.optStringAvoidNull("author")
                        category = ConstShared.Category.Poem
                        rowMargin = false
                        cellType = 40
                    }
                    list.add(item)
                }
            } else {
                for (i in 0 until gushiwens.length()) {
                    val gushiwensObj = gushiwens.getJSONObject(i)
                    val item = PoemEntity().apply { fillByJson(gushiwensObj) }
                    list.add(item)
                }

            }
            // 按照第1条更新
            if (index == 1 && gushiwens.length() > 0)
                model.upTime =
                    JsonTool.getTime(gushiwens.optJSONObject(0).optStringAvoidNull("upTime"), CommonTool.getNow())
            // A reply without nextPage reads as false, which ends paging.
            model.hasNextPage = json.optBoolean("nextPage")
            // The list is posted even when empty; only a JSONException prevents posting.
            model.list.postValue(list)
            true
        } catch (e: JSONException) {
            mylog(e)
            false
        }
    }


    fun getFamous(
        subclass: ConstShared.Subclass,
        filterName: String,
        index: Int,
        params: MyHttpParams,
        model: HomeListModel
    ) {
        val map: HashMap<String, String> = HashMap()
        map.put("type", "首页名句")
        MobclickAgent.onEvent(App.instance, "mbrowse", map)
        MyHttp().get(
            url = "api/mingju/Default231008.aspx",
            params = params,
            callback = object : MyHttpCallback {
                override fun httpDone(responseString: String, statusMsg: String, dataSource: DataSource) {
                    if (statusMsg == "OK") {
                        val f =
                            formatFamous(subclass, filterName, index, responseString, model)
                        if (f) {
                            model.netStatus.postValue("OK")
                        } else {
                            model.netStatus.postValue("网络异常，稍候重试")
                        }
                    } else {
                        // The HTTP status message is forwarded as-is when it is not "OK".
                        model.netStatus.postValue(statusMsg)
                    }
                }
            }
        )
    }


    private fun formatFamous(
        subclass: ConstShared.Subclass,
        filterName: String,
        index: Int,
        s: String,
        model: HomeListModel
    ): Boolean {
        var list: ArrayList<ListEntity>
        return try {
            val json = JSONObject(s)
            val mingjus = json.getJSONArray("mingjus")
            list = ArrayList()
            for (i in 0 until mingjus.length()) {
                val jsonObject = mingjus.getJSONObject(i)
                val item = FamousEntity().apply { fillByJson(jsonObject) }
                // Entries with guishu above 5 are dropped. Unlike formatHome, this loop has no
                // count cap.
                item.takeIf { it.guishu <= 5 }?.also { list.add(it) }
            }

            // upTime comes from raw array entry 0 even if that entry was filtered out of the list.
            if (index == 1 && mingjus.length() > 0)
                model.upTime =
                    JsonTool.getTime(
                        mingjus.optJSONObject(0).optStringAvoidNull("upTime"),
                        CommonTool.getNow()
                    )
            model.hasNextPage = json.optBoolean("nextPage")
            model.list.postValue(list)
            true
        } catch (e: JSONException) {
            mylog(e)
            false
        }
    }

    fun getBook(newId: String, model: HomeListModel) {
        val map: HashMap<String, String> = HashMap()
        map.put("type", "首页古籍")
        MobclickAgent.onEvent(App.instance, "mbrowse", map)
        DataCenterBook.pull(newId, false, false, true, object : AsyncCallback() {
            override fun onAsyncCallback(result: AsyncPackage.PageOne) {
                // If the first row is not a BookEntity, upTime falls back to the current time in
                // milliseconds.
                val book = result.list.firstOrNull() as? BookEntity
                model.upTime = book?.upTime ?: CommonTool.getNowMill()
                // The rows are cast to List<ListEntity> without a check and posted as the model's
                // list.
                model.list.postValue(result.list as List<ListEntity>)
            }

            override fun onStatusChanged(status: String) {
                // Every status from DataCenterBook, success or failure, is posted to netStatus
                // unchanged.
                model.netStatus.postValue(status)
            }
        })
    }

}
