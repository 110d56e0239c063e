/*
 * Holds one famous line for a list row, sets cellType to 1, and fills its fields from a server
 * JSON object.
 */
package local.z.androidshared.data.entity

import local.z.androidshared.optStringAvoidNull
import org.json.JSONObject

/**
 * 名句 (one item of mingjus[])
 */
class FamousEntity : ListEntity() {
    var newId = ""
    var nameStr = ""
    var author = ""
    var source = ""
    var shiNewId = ""
    var chaodai = ""
    var guishu = 0

    init {
        cellType = 1
    }

    /**
     * The id of the source poem comes from the key shiIDnew. guishu is 0 when its key is missing
     * or not a number.
     */
    fun fillByJson(json: JSONObject) {
        newId = json.optStringAvoidNull("idnew")
        nameStr = json.optStringAvoidNull("nameStr")
        author = json.optStringAvoidNull("author")
        source = json.optStringAvoidNull("source")
        shiNewId = json.optStringAvoidNull("shiIDnew")
        chaodai = json.optStringAvoidNull("chaodai")
        guishu = json.optInt("guishu")
    }
}
