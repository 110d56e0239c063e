/*
 * Holds one book for a list row, sets cellType to 2, and fills its text fields from a server JSON
 * object.
 */
package local.z.androidshared.data.entity

import local.z.androidshared.optStringAvoidNull
import org.json.JSONObject

/**
 * 古籍
 */
class BookEntity : ListEntity() {
    var newId = ""
    var nameStr = ""
    var author = ""
    var cont = ""
    var upTime = 0L

    init {
        cellType = 2
    }

    /**
     * Leaves upTime as it is; DataCenterBook sets it after this call.
     */
    fun fillByJson(json: JSONObject) {
        newId = json.optStringAvoidNull("idnew")
        nameStr = json.optStringAvoidNull("nameStr")
        author = json.optStringAvoidNull("author")
        cont = json.optStringAvoidNull("cont")
    }
}
