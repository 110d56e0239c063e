/*
 * Holds one poem for a list row, sets cellType to 0, and fills its text fields from a server JSON
 * object.
 */
package local.z.androidshared.data.entity

import local.z.androidshared.optStringAvoidNull
import org.json.JSONObject

/**
 * 诗文 (one item of gushiwens[])
 */
class PoemEntity : ListEntity() {
    var newId = ""
    var nameStr = ""
    var author = ""
    var chaodai = ""
    var cont = ""

    init {
        cellType = 0
    }

    /**
     * newId comes from the key idnew; every other field reads the key of its own name.
     */
    fun fillByJson(json: JSONObject) {
        newId = json.optStringAvoidNull("idnew")
        nameStr = json.optStringAvoidNull("nameStr")
        author = json.optStringAvoidNull("author")
        chaodai = json.optStringAvoidNull("chaodai")
        cont = json.optStringAvoidNull("cont")
    }
}
