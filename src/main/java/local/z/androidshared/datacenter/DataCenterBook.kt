package local.z.androidshared.datacenter

import local.z.androidshared.data.entity.BookEntity
import local.z.androidshared.data.entity.ListEntity
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.CommonTool
import local.z.androidshared.tools.JsonTool
import local.z.androidshared.ui.browse.book_stuff.BookChapterChildEntity
import local.z.androidshared.ui.browse.book_stuff.BookChapterGroupEntity
import org.json.JSONException
import org.json.JSONObject

/**
 * A book from the server (api/guwen/book231008.aspx): the book first, then, with withChapters, its
 * volumes with their chapters. useCache keeps the answer for an hour.
 */
object DataCenterBook {
    fun pull(newId: String, forceRefresh: Boolean, useCache: Boolean, withChapters: Boolean, callback: AsyncCallback) {
        val params = MyHttpParams()
        params.put("id", newId)
        MyHttp().get("api/guwen/book231008.aspx", params, if (useCache) 3600L else 0L, forceRefresh, null,
            object : MyHttpCallback {
                override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
                    if (statusMsg != MyHttp.OK) {
                        callback.onStatusChanged(statusMsg)
                        return
                    }
                    try {
                        val json = JSONObject(responseString)
                        val list = ArrayList<ListEntity>()
                        val bookJson = json.getJSONObject("book")
                        list.add(BookEntity().apply {
                            fillByJson(bookJson)
                            upTime = JsonTool.getTime(bookJson.optStringAvoidNull("upTime"), CommonTool.getNow())
                        })
                        val groups = json.optJSONArray("groups")
                        if (withChapters && groups != null) {
                            for (i in 0 until groups.length()) {
                                val group = groups.getJSONObject(i)
                                val groupEntity = BookChapterGroupEntity().apply { nameStr = group.optStringAvoidNull("nameStr") }
                                val chapters = group.getJSONArray("chapters")
                                for (j in 0 until chapters.length()) {
                                    groupEntity.children.add(BookChapterChildEntity().apply {
                                        this.newId = chapters.getJSONObject(j).optStringAvoidNull("idnew")
                                        nameStr = chapters.getJSONObject(j).optStringAvoidNull("nameStr")
                                    })
                                }
                                list.add(groupEntity)
                            }
                        }
                        callback.onAsyncCallback(AsyncPackage.PageOne(list))
                        callback.onStatusChanged(AsyncStatus.OK.strVal)
                    } catch (e: JSONException) {
                        mylog(e)
                        callback.onStatusChanged(AsyncStatus.ERR_JSON.strVal)
                    }
                }
            })
    }
}
