package local.z.androidshared.data_repository

import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.ListEntity
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.ui.special.SpecialEntity
import org.json.JSONException
import org.json.JSONObject

/**
 * The lists of the special topics (专题, ConstantsNav.specialArr).
 */
object RepositorySpecialList {
    /**
     * The poems and chapters of the topic name, fetched on the calling thread (not the main one):
     * null when the request or its answer fails.
     */
    fun getSpecialNormal(name: String): List<ListEntity>? {
        val p = MyHttpParams()
        p.put("name", name)
        val res = MyHttp.request(ConstShared.resolveUrl("api/zhuanti231008.aspx") + "?" + p.toQuery(), null)
        val list = ArrayList<ListEntity>()
        if (res.statusMsg != MyHttp.OK) return null
        try {
            val array = JSONObject(res.body).getJSONArray("list")
            for (i in 0 until array.length()) {
                val json = array.getJSONObject(i)
                list.add(SpecialEntity().apply {
                    newId = json.optStringAvoidNull("idnew")
                    nameStr = json.optStringAvoidNull("nameStr")
                    // A chapter names its book; a poem its dynasty and author.
                    if (json.has("bookName")) {
                        category = ConstShared.Category.Book
                        sub = "《${json.optStringAvoidNull("bookName")}》"
                    } else {
                        sub = "〔${json.optStringAvoidNull("chaodai")}〕${json.optStringAvoidNull("author")}"
                    }
                })
            }
        } catch (e: JSONException) {
            mylog(e)
            return null
        }
        return list
    }
}
