/*
 * Loads a book through MyHttp.get with a one-day cache and turns the answer into a flat list for
 * the callback. The validator requires a book object, so answers without one are neither kept nor
 * served from the cache. Parsing happens in the MyHttp callback on the main thread, and
 * onStatusChanged is always the callback's last call.
 */
package local.z.androidshared.datacenter

import local.z.androidshared.data.entity.BookEntity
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

/** A book from the content server (api/guwen/book231008.aspx?id), kept for a day. */
object DataCenterBook {
    /**
     * 24 * 3600 is 86400 seconds. MyHttp serves a validated copy younger than this without asking
     * the server, and serves an older copy when the network fails.
     */
    private const val CACHE_SECONDS = 24 * 3600L

    /**
     * Delivers the book as AsyncPackage.PageOne: the BookEntity first, then, withChapters, each
     * volume (BookChapterGroupEntity, with its chapters as children) and, where openGroups, its
     * chapters after it. forceRefresh asks the server even when a kept copy is fresh.
     */
    fun pull(newId: String, forceRefresh: Boolean, openGroups: Boolean, withChapters: Boolean, callback: AsyncCallback) {
        val params = MyHttpParams()
        params.put("id", newId)
        MyHttp().get("api/guwen/book231008.aspx", params, CACHE_SECONDS, forceRefresh,
            { s -> JsonTool.optJsonObject(s)?.optJSONObject("book") != null }, object : MyHttpCallback {
                override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
                    // A transport failure passes MyHttp's message through unchanged and skips
                    // parsing.
                    if (statusMsg != AsyncStatus.OK.strVal) {
                        callback.onStatusChanged(statusMsg)
                        return
                    }
                    val list = try {
                        parse(JSONObject(responseString), openGroups, withChapters)
                    } catch (e: JSONException) {
                        mylog(e)
                        null
                    }
                    if (list == null) {
                        callback.onStatusChanged(AsyncStatus.ERR_JSON.strVal)
                    } else {
                        // The list goes out before the OK status.
                        callback.onAsyncCallback(AsyncPackage.PageOne(list))
                        callback.onStatusChanged(AsyncStatus.OK.strVal)
                    }
                }
            })
    }

    private fun parse(json: JSONObject, openGroups: Boolean, withChapters: Boolean): List<Any> {
        val bookJson = json.getJSONObject("book")
        val book = BookEntity().apply {
            fillByJson(bookJson)
            upTime = JsonTool.getTime(bookJson.optStringAvoidNull("upTime"), CommonTool.getNow())
        }
        val list = arrayListOf<Any>(book)
        if (!withChapters) return list
        // A missing groups array leaves a list holding just the book.
        val groups = json.optJSONArray("groups") ?: return list
        for (i in 0 until groups.length()) {
            val g = groups.getJSONObject(i)
            val group = BookChapterGroupEntity().apply { nameStr = g.optStringAvoidNull("nameStr") }
            val chapters = g.optJSONArray("chapters")
            // A group without a chapters array loops zero times, so the !! below runs only when
            // the array exists; the group is still added, with no children.
            for (j in 0 until (chapters?.length() ?: 0)) {
                val c = chapters!!.getJSONObject(j)
                group.children.add(BookChapterChildEntity().apply {
                    newId = c.optStringAvoidNull("idnew")
                    nameStr = c.optStringAvoidNull("nameStr")
                })
            }
            list.add(group)
            // Example: two volumes with 3 and 2 chapters give book, group, 3 chapters, group, 2
            // chapters, so 8 items. Without openGroups the same book gives 3 items.
            if (openGroups) {
                group.isOpen = true
                list.addAll(group.children)
            }
        }
        return list
    }
}
