/*
 * Holds a playback position and total length in milliseconds and turns them into a JSON object for
 * Flutter.
 */
package local.z.androidshared.audio.entity

import org.json.JSONObject

data class PlayProgressDto(
    var currentMs:Long=0,
    var totalMs:Long=0,

    ) {
    fun toJsonObject(): JSONObject {

        val data = JSONObject()
        data.put("currentMs", currentMs)
        data.put("totalMs", totalMs)
        return data
    }
}
