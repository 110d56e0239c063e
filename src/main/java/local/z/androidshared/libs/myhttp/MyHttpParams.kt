package local.z.androidshared.libs.myhttp

import java.net.URLEncoder

/** The parameters of a request, sent as a query string (GET) or a form body (POST). */
class MyHttpParams {
    val params = LinkedHashMap<String, Any>()

    fun put(key: String, value: Any) {
        params[key] = value
    }

    fun containsKey(key: String): Boolean = params.containsKey(key)

    /** key=value pairs, UTF-8 URL-encoded, joined by "&". */
    fun toQuery(): String = params.entries.joinToString("&") {
        URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value.toString(), "UTF-8")
    }
}
