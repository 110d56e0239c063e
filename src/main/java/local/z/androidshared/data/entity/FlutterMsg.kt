package local.z.androidshared.data.entity

import org.json.JSONObject

/**
 * One message on the Flutter channel, as FlutterToApp reads it: {primaryAction, secondaryAction, data}; data is
 * left out when there is none.
 */
class FlutterMsg(val primaryAction: String?, val secondaryAction: String? = "", val anyOrJson: Any? = null) {
    fun toMsg(): String {
        val json = JSONObject()
        json.put("primaryAction", primaryAction ?: "")
        json.put("secondaryAction", secondaryAction ?: "")
        if (anyOrJson != null) json.put("data", anyOrJson)
        return json.toString()
    }
}
