package local.z.androidshared.tools

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object JsonTool {
    fun optJsonObject(s: String?): JSONObject? = try {
        if (s.isNullOrEmpty()) null else JSONObject(s)
    } catch (e: JSONException) {
        null
    }

    fun optJsonArray(s: String?): JSONArray? = try {
        if (s.isNullOrEmpty()) null else JSONArray(s)
    } catch (e: JSONException) {
        null
    }

    /**
     * The time in milliseconds of a server time text: seconds since 1970, or "yyyy-MM-dd HH:mm:ss",
     * "yyyy/MM/dd HH:mm:ss" or "yyyy-MM-dd". Other text gives defaultSeconds (seconds) in milliseconds.
     */
    fun getTime(s: String, defaultSeconds: Int): Long {
        val t = s.trim()
        t.toLongOrNull()?.let { return it * 1000 }
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.CHINA).apply { isLenient = false }.parse(t)!!.time
            } catch (e: ParseException) {
            }
        }
        return defaultSeconds * 1000L
    }
}
