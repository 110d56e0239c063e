/*
 * Holds the picture data of one famous line for a list row, sets cellType to 35, and fills it from
 * a server JSON object.
 */
package local.z.androidshared.data.entity

import local.z.androidshared.optStringAvoidNull
import org.json.JSONObject

/**
 * 名句配图 (one item of mingjusPic[])
 */
class WordImageEntity : ListEntity() {
    var picName = ""
    var picChaodai = ""
    var picAuthor = ""
    var picCangguan = ""
    var picIdout = ""
    var guishu = 0
    var imgString = ""

    init {
        cellType = 35
    }

    /**
     * Fills every field except imgString, which keeps its value. guishu is 0 when its key is
     * missing or not a number.
     */
    fun fillByJson(json: JSONObject) {
        picName = json.optStringAvoidNull("picName")
        picChaodai = json.optStringAvoidNull("picChaodai")
        picAuthor = json.optStringAvoidNull("picAuthor")
        picCangguan = json.optStringAvoidNull("picCangguan")
        picIdout = json.optStringAvoidNull("picIdout")
        guishu = json.optInt("guishu")
    }
}
