package local.z.androidshared.libs.myhttp

import android.util.Base64
import local.z.androidshared.ConstShared
import local.z.androidshared.mylog
import local.z.androidshared.tools.ThreadTool
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The HTTP client of the content server. Paths resolve against ConstShared.URL_BASE. The work
 * runs on a background thread and the callback runs on the main thread.
 *
 * cacheTime (seconds): below 0 no cache; 0 the answer is kept and given (as DataSource.Cache)
 * only when the network fails; above 0 a kept answer younger than that is given without asking
 * the server. validator decides which answers may be kept and given from the cache.
 */
class MyHttp {
    class Response(val statusMsg: String, val body: String)

    /** Where answers are kept. */
    interface Cache {
        /** The kept answer and the time (ms) it expires, or null. */
        fun read(key: String): Pair<String, Long>?
        fun write(key: String, cont: String, expire: Long)
    }

    fun get(
        url: String, params: MyHttpParams = MyHttpParams(), cacheTime: Long = -1, forceRefresh: Boolean = false,
        validator: ((String) -> Boolean)? = null, callback: MyHttpCallback? = null
    ) {
        val query = params.toQuery()
        val full = ConstShared.resolveUrl(url) + (if (query.isEmpty()) "" else (if (url.contains("?")) "&" else "?") + query)
        ThreadTool.post {
            val key = Base64.encodeToString(full.toByteArray(), Base64.NO_WRAP)
            val kept = if (cacheTime >= 0) cache.read(key)?.takeIf { validator?.invoke(it.first) ?: true } else null
            if (kept != null && cacheTime > 0 && !forceRefresh && kept.second > System.currentTimeMillis()) {
                done(callback, Response(OK, kept.first), MyHttpCallback.DataSource.Cache)
                return@post
            }
            val res = request(full, null)
            if (res.statusMsg == OK) {
                if (cacheTime >= 0 && (validator?.invoke(res.body) ?: true)) {
                    cache.write(key, res.body, System.currentTimeMillis() + cacheTime * 1000)
                }
                done(callback, res, MyHttpCallback.DataSource.Net)
            } else if (kept != null) {
                done(callback, Response(OK, kept.first), MyHttpCallback.DataSource.Cache)
            } else {
                done(callback, res, MyHttpCallback.DataSource.Net)
            }
        }
    }

    /** A form POST; its answers are never kept. */
    fun post(
        url: String, params: MyHttpParams = MyHttpParams(), forceRefresh: Boolean = false,
        validator: ((String) -> Boolean)? = null, callback: MyHttpCallback? = null
    ) {
        val full = ConstShared.resolveUrl(url)
        ThreadTool.post {
            done(callback, request(full, params.toQuery()), MyHttpCallback.DataSource.Net)
        }
    }

    /** A GET on the calling thread, for the home-screen widgets. */
    fun getForWidgetSyncBlock(widgetId: Int, path: String, params: MyHttpParams): Response {
        mylog("widget $widgetId get $path")
        val query = params.toQuery()
        return request(ConstShared.resolveUrl(path) + (if (query.isEmpty()) "" else "?$query"), null)
    }

    private fun done(callback: MyHttpCallback?, res: Response, source: MyHttpCallback.DataSource) {
        if (callback == null) return
        ThreadTool.postMain { callback.httpDone(res.body, res.statusMsg, source) }
    }

    companion object {
        const val OK = "OK"
        const val ERR_NET = "网络异常，请稍候重试"

        /** The token of the server's sign-in cookie; none is set here. */
        @JvmStatic
        var cookieToken = ""

        /** Answers kept in memory until the app's database cache is set here. */
        @JvmStatic
        var cache: Cache = object : Cache {
            private val map = HashMap<String, Pair<String, Long>>()
            override fun read(key: String) = synchronized(map) { map[key] }
            override fun write(key: String, cont: String, expire: Long) = synchronized(map) { map[key] = cont to expire }
        }

        /** The request itself: GET, or POST when form is not null. */
        fun request(fullUrl: String, form: String?): Response {
            var conn: HttpURLConnection? = null
            return try {
                mylog("http " + (if (form == null) "GET " else "POST ") + fullUrl)
                conn = URL(fullUrl).openConnection() as HttpURLConnection
                conn.connectTimeout = 10000
                conn.readTimeout = 15000
                if (form != null) {
                    conn.requestMethod = "POST"
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    conn.outputStream.use { it.write(form.toByteArray(Charsets.UTF_8)) }
                }
                val code = conn.responseCode
                if (code == HttpURLConnection.HTTP_OK) {
                    Response(OK, conn.inputStream.use { String(it.readBytes(), Charsets.UTF_8) })
                } else {
                    Response("$ERR_NET ($code)", "")
                }
            } catch (e: IOException) {
                mylog(e)
                Response(ERR_NET, "")
            } finally {
                conn?.disconnect()
            }
        }
    }
}
