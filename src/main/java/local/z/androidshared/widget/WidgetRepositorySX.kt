/*
 * Builds the content for a home-screen widget. load runs on the IO dispatcher and reads the
 * widget's stored scope and picture settings. It then calls getCont and records the update time
 * and the chosen content. getCont picks one category entry at random from the scope JSON and turns
 * it into a query parameter. It fetches a quote list from the router endpoint and returns a random
 * entry that differs from the last one shown. A failed request, an error code or an unparsable
 * body yields WidgetContentEntity.defaultWidgetEntity.
 */
package local.z.androidshared.widget

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import local.z.androidshared.ConstShared
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.data.entity_db.WidgetInfoEntity
import local.z.androidshared.enums.CategoryMainFromInt
import local.z.androidshared.enums.CategorySub
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.tools.CommonTool
import local.z.androidshared.tools.JsonTool
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.StringTool

import org.json.JSONException
import org.json.JSONObject

/**
 * 诗学【小部件】
 */
object WidgetRepositorySX {

    /**
     * Scope is a JSON array of objects with nameStr, category and categorySub fields, and an empty
     * string means no filter. The last shown title is kept per widget under KEY_LAST plus the id,
     * so widget 7 uses the key widgetlast7.
     */
    suspend fun getCont(size: String, widgetId: Int, scopeStr: String, picture: String): WidgetContentEntity {
        mylog("WidgetProvider getCont id:$widgetId scopeStr:$scopeStr")
        // With an empty scope the subclass is "undefined". That matches no branch of the when
        // below, so the request carries no filter parameter.
        val classEntity = if (scopeStr.isEmpty()) {
            WidgetClassEntity("全部", "All", "undefined")
        } else {
            val arr = JsonTool.optJsonArray(scopeStr)
            if (arr != null) {
                val list = mutableListOf<WidgetClassEntity>()
                for (i in 0 until arr.length()) {
                    val item = arr.getJSONObject(i)
                    val nameStr = item.optStringAvoidNull("nameStr")
                    val catStr = CategoryMainFromInt(item.optInt("category")).name
                    val subClass = CategorySub.fromInt(item.optInt("categorySub"))
                    val subClassStr = subClass.name
                    list.add(WidgetClassEntity(nameStr, catStr, subClassStr))
                }
                // When several scope entries are configured, each refresh draws one of them at
                // random, so the widget rotates across them.
                list[list.indices.random()]
            } else {
                WidgetClassEntity("全部", "all", "undefined")
            }
        }
        val last = SharePreferenceTool.getString("$KEY_LAST$widgetId", "")
        val categoryStr = classEntity.categoryStr
        mylog("WidgetProvider id:$widgetId classEntity $classEntity categoryStr:$categoryStr CategoryName:Favorite last:$last")
        val httpParam = MyHttpParams().apply {
            // The subclass name chooses the query key. Both guishu and xingshi send guishu, and
            // leixing sends tag. Any other name adds nothing.
            when (classEntity.subclassStr) {
                "guishu" -> put("guishu", classEntity.nameStr)
                "xingshi" -> put("guishu", classEntity.nameStr)
                "chaodai" -> put("chaodai", classEntity.nameStr)
                "leixing" -> put("tag", classEntity.nameStr)
                "author" -> put("author", classEntity.nameStr)
            }
        }
        mylog("WidgetProvider id:$widgetId getCont fromInternet:${classEntity.subclassStr} key:${classEntity.nameStr}")

        httpParam.put("source","shixue")
        httpParam.put("zujianType", 0)
        // Site URLs are loaded lazily from the comma-separated host preference the first time the
        // list is empty, and later calls reuse them.
        if (ConstShared.siteUrls.isEmpty()) {
            ConstShared.siteUrls.addAll(SharePreferenceTool.getString("host").split(","))
        }
        val routerUrl = "router/mingju/mingjuXiaobujian.aspx"
        val html = MyHttp().getForWidgetSyncBlock(widgetId, routerUrl, httpParam)
        mylog("WidgetProvider id:$widgetId html message:${html.statusMsg} body:${html.body}")
        // Only a status message of OK is parsed. Any other outcome falls through to the default
        // entity.
        if (html.statusMsg == "OK") {
            try {
                val obj = JSONObject(html.body)
                if (obj.optInt("code") == ConstShared.ServerCode.SUCCESS.code) {
                    val resultObj = obj.optJSONObject("result")
                    if (resultObj != null) {
                        val list = resultObj.optJSONArray("mingjuList")
                        if (list != null) {
                            val wlist = mutableListOf<WidgetContentEntity>()
                            val size = list.length()
                            for (i in 0 until size) {
                                val item = list.getJSONObject(i)
                                val guishu = item.optInt("guishu")
                                // Example: guishu 1 with author A and source S gives "A 《S》", and
                                // guishu 2 gives "《S》". Any other value leaves the line empty.
                                val guishuFormat = when(guishu){
                                    1->"${item.optStringAvoidNull("author")} 《${item.optStringAvoidNull("source")}》"
                                    2->"《${item.optStringAvoidNull("source")}》"
                                    else->""
                                }
                                wlist.add(
                                    WidgetContentEntity(
                                        item.optStringAvoidNull("idStr"),
                                        item.optStringAvoidNull("nameStr"),
                                        item.optStringAvoidNull("author"),
                                        guishuFormat,
                                        picture
                                    )
                                )
                            }
                            if (wlist.isNotEmpty()) {
                                // If every entry has the last title, as in a one-item list, the
                                // loop stops after 31 redraws and shows the repeat anyway.
                                var temp = wlist.random()
                                var count = 0
                                // avoid repeating the last shown title (at most 30 retries)
                                while (temp.titleStr == last) {
                                    temp = wlist.random()
                                    count++
                                    if (count > 30) break
                                }
                                val title = temp.titleStr
                                mylog("WidgetProvider id:$widgetId getCont $temp title:$title")
                                // Saving the title here lets the next call for this widget avoid
                                // it.
                                SharePreferenceTool.save("$KEY_LAST$widgetId", temp.titleStr)
                                return temp
                            }
                        }
                    }
                    // Reached only when result or mingjuList is missing or yields no entries,
                    // after which the default entity is returned.
                    mylog("WidgetProvider id:$widgetId getCont ok")
                } else {
                    val msg = obj.optStringAvoidNull("message")
                    mylog("WidgetProvider id:$widgetId getCont fail:$msg")
                }
            } catch (e: JSONException) {
                // A malformed body returns the default entity at once instead of throwing to the
                // caller.
                mylog("WidgetProvider id:$widgetId getCont jsonError:${e.localizedMessage}")
                return WidgetContentEntity.defaultWidgetEntity
            }
        } else {
            mylog("WidgetProvider id:$widgetId getCont error")
        }
        return WidgetContentEntity.defaultWidgetEntity
    }

    const val KEY_IDS = "widgetids"
    const val KEY_LAST = "widgetlast"
    /**
     * load must be called from a coroutine. The network call, the database save and the preference
     * writes all run on the IO dispatcher. lastUpdate is taken after the fetch finishes. The
     * content is stored in its string form under the widget id followed by widgetContent, for
     * example 7widgetContent.
     */
    suspend fun load(widgetId: Int, widgetInfo: WidgetInfoEntity) {
        mylog("WidgetModule load widgetId:$widgetId")
        withContext(Dispatchers.IO) {
            val scope = widgetInfo.config?.optStringAvoidNull("scope")?:""
            val picture = widgetInfo.config?.optStringAvoidNull("picture")?:""
            val content = getCont(widgetInfo.size, widgetId, scope, picture)
            mylog("WidgetModule widgetId:$widgetId lastUpdate saved:${StringTool.timestampMillToDateStr(CommonTool.getNowMill(), "yyyy-MM-dd HH:mm:ss")}")
            widgetInfo.lastUpdate = CommonTool.getNowMill()
            widgetInfo.save()
            SharePreferenceTool.save("${widgetId}widgetContent", content.toString())

        }
    }
}
