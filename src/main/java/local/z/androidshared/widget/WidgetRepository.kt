/*
 * Builds and caches the content shown by one home-screen widget. load reads the favorite count on
 * the main dispatcher, then on the IO dispatcher calls getCont, stamps and saves the widget's
 * WidgetInfoEntity, and stores the result's string form under "widgetContent" plus the widget id.
 * getCont picks one scope entry at random from the widget's JSON config, then either draws from
 * the user's favorites or asks the server for a list, and chooses one item that avoids the title
 * shown last time. The last title is shared state kept in preferences under KEY_LAST plus the
 * widget id; getCont reads it first and rewrites it after each successful pick.
 */
package local.z.androidshared.widget

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CountDownLatch
import local.z.androidshared.ConstShared
import local.z.androidshared.channels.FavChannel
import local.z.androidshared.channels.SettingChannel
import local.z.androidshared.data.entity.FavMingjuEntity
import local.z.androidshared.data.entity_db.WidgetInfoEntity
import local.z.androidshared.enums.FlutterCategoryKt.CategoryMainFromInt
import local.z.androidshared.enums.CategorySub
import local.z.androidshared.enums.SourceType
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpDownloader
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.CommonTool
import local.z.androidshared.tools.JsonTool
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.StringTool
import org.json.JSONException
import org.json.JSONObject

object WidgetRepository {
    const val KEY_IDS = "widgetids"
    /**
     * Prefix for the per-widget preference key holding the title shown last; widget 7, for
     * example, uses "widgetlast7".
     */
    const val KEY_LAST = "widgetlast"


    /**
     * Suspends until content is built and saved, moving to Main for the favorite count and to IO
     * for the blocking work inside getCont.
     */
    suspend fun load(widgetId: Int, widgetInfo: WidgetInfoEntity) {
        mylog("WidgetModule load widgetId:" + widgetId)
        withContext(Dispatchers.Main) {
            val mingjuCount = FavChannel.getFavoriteCountSuspend(SourceType.mingju, "")
            withContext(Dispatchers.IO) {
                // A null config or a missing "scope" key yields an empty scope string, which
                // getCont turns into the all-categories default entry.
                val content = getCont(widgetInfo.size, widgetId, widgetInfo.config?.optStringAvoidNull("scope") ?: "", mingjuCount)
                mylog("WidgetModule widgetId:$widgetId lastUpdate saved:${StringTool.timestampMillToDateStr(CommonTool.getNowMill(),"yyyy-MM-dd HH:mm:ss")}")
                // The timestamp is taken after getCont returns, so it is also set when getCont
                // fell back to the default entity.
                widgetInfo.lastUpdate = CommonTool.getNowMill()
                widgetInfo.save()
                SharePreferenceTool.save("widgetContent$widgetId", content.toString())
            }
        }

    }

    /**
     * 1. 分类名句widget
     * 2. host
     */
    suspend fun getCont(
        size: String,
        widgetId: Int,
        scopeStr: String,
        mingjuCount: Int
    ): WidgetContentEntity {
        mylog("WidgetProvider getCont id:$widgetId scopeStr:$scopeStr")

        val widgetItems = mutableListOf<WidgetClassEntity>()

        // One entry is chosen per call. An empty scope gives a fixed default. Otherwise every JSON
        // element is parsed into widgetItems and one is picked at random. A null array from
        // optJsonArray, or an empty array (randomOrNull returns null), falls back to the default.
        val scopeItemEntity = if (scopeStr.isEmpty()) {
            WidgetClassEntity("全部", "All", "undefined")
        } else {
            JsonTool.optJsonArray(scopeStr)?.run {
                for (i in 0 until this.length()) {
                    val obj = this.getJSONObject(i)

                    val nameStr = obj.optStringAvoidNull("nameStr")
                    val category = CategoryMainFromInt(obj.optInt("category")).name
                    val subcategory = CategorySub.fromInt(obj.optInt("categorySub")).name

                    widgetItems += WidgetClassEntity(nameStr, category, subcategory)
                }
                widgetItems.randomOrNull()
            } ?: WidgetClassEntity("全部", "all", "undefined")
        }

        // Read before any pick so that both branches can avoid repeating it; the empty default
        // means a first run has nothing to avoid.
        val lastTitle = SharePreferenceTool.getString("${KEY_LAST}${widgetId}", "")

        mylog("WidgetProvider id:${widgetId} classEntity ${scopeItemEntity} categoryStr:${scopeItemEntity.categoryStr} CategoryName:Favorite last:${lastTitle} count:${mingjuCount}")

        // Taken only when the chosen entry's categoryStr is "favorite" and at least one favorite
        // exists; with zero favorites, control falls through to the server path below.
        if (scopeItemEntity.categoryStr == "favorite" && mingjuCount > 0) {
            mylog("WidgetProvider id:$widgetId getCont:收藏名句")
            val result = mutableListOf<FavMingjuEntity>()

            //随机读取20个收藏，等待回调解析完成
            val latch = CountDownLatch(1)
            FavChannel.getFavoriteListRandom(20) { listStr ->
                val arr = JsonTool.optJsonArray(listStr)

                arr?.apply {
                    for (i in 0 until this.length()) {
                        val json = this.optJSONObject(i)

                        val item = FavMingjuEntity().apply {
                            fillByJson(json)
                        }

                        result += item
                    }
                }

                latch.countDown()
            }
            latch.await()

            // Redraws while the name equals the last title, with at most 31 extra draws. If the
            // only favorite matches lastTitle, the loop stops after those draws and shows the
            // repeat.
            var mingjuEntity = result.random()
            var initCount = 0
            while (mingjuEntity.nameStr == lastTitle) {
                mingjuEntity = result.random()

                if (++initCount > 30) {
                    break
                }
            }
            // Uses the same source-line format as the server path. Guishu 1 with author "A" and
            // source "B" gives "A 《B》", guishu 2 gives "《B》", and any other value gives an empty
            // string.
            val contentStr = if (mingjuEntity.guishu == 1) {
                "${mingjuEntity.author} 《${mingjuEntity.source}》"
            } else if (mingjuEntity.guishu == 2) {
                "《${mingjuEntity.source}》"
            } else {
                ""
            }

            // Only the 4x4 size gets an image. The target path is fixed per widget id in
            // DIR_WIDGET, so every refresh writes to the same file. Favorites use the resource URL
            // from SettingChannel as the prefix.
            if (size == WidgetConst.Size.Size4x4.strVal) {
                val dir = ConstShared.DIR_WIDGET

                MyHttpDownloader.downloadWithScope(
                    "${SettingChannel.getZiyuanUrl()}${mingjuEntity.picUrl}",
                    "${dir}${widgetId}.jpg",
                    true,
                    widgetId
                )
            }

            // Saved before returning so that the next refresh avoids this title.
            SharePreferenceTool.save("${KEY_LAST}${widgetId}", mingjuEntity.nameStr)

            val findItemEntity =
                WidgetContentEntity(mingjuEntity.idStr, mingjuEntity.nameStr, mingjuEntity.author, contentStr, mingjuEntity.picUrl)

            return findItemEntity
        }

        var shadowEntity = scopeItemEntity

        //如果是收藏类，但没有收藏数据，就从其他分类随机获取
        if (shadowEntity.categoryStr == "favorite" && mingjuCount == 0) {
            shadowEntity = if (widgetItems.size == 1) {
                WidgetClassEntity("全部", "all", "undefined")
            } else {
                val remainingItem = widgetItems.filter { it.nameStr != "收藏名句" }.onEach {
                    mylog("WidgetProvider id:$widgetId restItem:${it.nameStr} ${it.categoryStr}")
                }.random()

                remainingItem
            }
        }

        //普通模式，直接请求服务器

        val zujianParams = MyHttpParams()

        // Maps the entry's subclass to a single query filter. "xingshi" and "guishu" both send the
        // name as "guishu", and any other value, such as "undefined" from the default, adds no
        // filter.
        when (shadowEntity.subclassStr) {
            "xingshi" -> {
                zujianParams.put("guishu", shadowEntity.nameStr)
            }

            "author" -> {
                zujianParams.put("author", shadowEntity.nameStr)
            }

            "guishu" -> {
                zujianParams.put("guishu", shadowEntity.nameStr)
            }

            "leixing" -> {
                zujianParams.put("tag", shadowEntity.nameStr)
            }

            "chaodai" -> {
                zujianParams.put("chaodai", shadowEntity.nameStr)
            }
        }

        mylog("WidgetProvider id:${widgetId} getCont fromInternet:${shadowEntity.subclassStr} key:${shadowEntity.nameStr}")

        // Every request also carries the app flavor and zujianType 0, whatever filter was chosen.
        zujianParams.put("source", if (AppTool.isGsw()) "gsw" else "gwd")
        zujianParams.put("zujianType", 0)

        // Restores the host list from the comma-separated "host" preference only while the
        // in-memory list is empty, so repeated calls do not append duplicates; "a,b" gives two
        // entries.
        if (ConstShared.siteUrls.isEmpty()) {
            SharePreferenceTool.getString("host").apply {
                ConstShared.siteUrls.addAll(this.split(","))
            }
        }

        val http = MyHttp()
        val parsedContent =
            http.getForWidgetSyncBlock(widgetId, "router/mingju/mingjuXiaobujian.aspx", zujianParams)


        mylog("WidgetProvider id:${widgetId} html message:${parsedContent.statusMsg} body:${parsedContent.body}")

        // Any status other than "OK" returns the default entity and leaves the stored last title
        // unchanged.
        if (parsedContent.statusMsg != "OK") {
            mylog("WidgetProvider id:${widgetId} getCont error")

            return WidgetContentEntity.getDefaultWidgetEntity()
        }

        // An item is returned only when the response code matches SUCCESS and the result holds a
        // non-empty mingjuList. Every other outcome, including a JSONException, reaches the
        // default entity at the end.
        try {
            val json = JSONObject(parsedContent.body)
            if (json.optInt("code") == ConstShared.ServerCode.SUCCESS.code) {

                json.optJSONObject("result")?.apply {
                    // 名句列表
                    this.optJSONArray("mingjuList")?.apply {
                        val tempResult = mutableListOf<WidgetContentEntity>()

                        for (i in 0 until this.length()) {
                            val shadow = this.getJSONObject(i)

                            // 作者《作品》
                            val from = when (shadow.optInt("guishu")) {
                                1 -> {
                                    shadow.optStringAvoidNull("author") + " 《" + shadow.optStringAvoidNull(
                                        "source"
                                    ) + "》"
                                }

                                2 -> {
                                    "《" + shadow.optStringAvoidNull("source") + "》"
                                }

                                else -> ""
                            }

                            val widgetItem = WidgetContentEntity(
                                shadow.optStringAvoidNull("idStr"),
                                shadow.optStringAvoidNull("nameStr"),
                                shadow.optStringAvoidNull("author"),
                                from,
                                shadow.optStringAvoidNull("picUrl")
                            )

                            tempResult += widgetItem
                        }

                        if (tempResult.isNotEmpty()) {
                            //避免相邻重复
                            var mingjuItem = tempResult.random()
                            var initCount = 0
                            while (mingjuItem.titleStr == lastTitle) {
                                mingjuItem = tempResult.random()

                                if (++initCount > 30) {
                                    break
                                }
                            }

                            val title = mingjuItem.titleStr
                            mylog("WidgetProvider id:${widgetId} getCont ${mingjuItem} title:${title}")

                            SharePreferenceTool.save("${KEY_LAST}$widgetId", mingjuItem.titleStr)

                            // Server items use URL_BASE as the image prefix, not the resource URL
                            // used for favorites.
                            if (size == WidgetConst.Size.Size4x4.strVal) {
                                val dir = ConstShared.DIR_WIDGET

                                MyHttpDownloader.downloadWithScope(
                                    "${ConstShared.URL_BASE}${mingjuItem.imgUrl}",
                                    "${dir}${widgetId}.jpg",
                                    true,
                                    widgetId
                                )
                            }
                            return mingjuItem
                        }
                    }
                }

                mylog("WidgetProvider id:${widgetId} getCont ok")
            } else {
                mylog("WidgetProvider id:${widgetId} getCont fail:${json.optStringAvoidNull("message")}")
            }
        } catch (e: JSONException) {
            mylog("WidgetProvider id:${widgetId} getCont jsonError:${e.localizedMessage}")
        }
        return WidgetContentEntity.getDefaultWidgetEntity()
    }
}
