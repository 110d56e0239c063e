/*
 * Loads a poem by nid through the base load and shows its title, attribution and text. It then
 * lists any famous lines from the poem as tappable rows and records the visit as a Poem history
 * row.
 */
package local.z.androidshared.ui.browse

import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.FamousEntity
import local.z.androidshared.data.entity.PoemEntity
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.tools.ActTool
import local.z.androidshared.ui.BrowseActivity

/**
 * A poem (extra nid): title, 〔dynasty〕author, its text and the famous lines taken from it.
 */
class BrowsePoemActivity : BrowseActivity() {
    override val browseType = ActTool.poem

    override fun getCont() {
        val p = MyHttpParams()
        p.put("id", nid)
        load("api/shiwen/shiwenv231008.aspx", p) { json ->
            val poem = PoemEntity().apply { fillByJson(json.getJSONObject("gushiwen")) }
            addText(poem.nameStr, 20, bold = true)
            addText("〔${poem.chaodai}〕${poem.author}", 14, ColorShared.Name.black666.name)
            addText(poem.cont, 17)
            // optJSONArray gives null when "mingjus" is missing. The loop then runs zero times, so
            // the !! below is reached only with a non-null array.
            val lines = json.optJSONArray("mingjus")
            for (i in 0 until (lines?.length() ?: 0)) {
                val famous = FamousEntity().apply { fillByJson(lines!!.getJSONObject(i)) }
                addText(famous.nameStr, 15) { open(BrowseFamousActivity::class.java, famous.newId) }
            }
            // The row is looked up by the poem's newId from the answer, so it can differ from the
            // nid extra if the server returns another id.
            record(ConstShared.Category.Poem, { it.getOne(poem.newId, ConstShared.Category.Poem.name) }) {
                idStr = poem.newId
                nameStr = poem.nameStr
                author = poem.author
                cont = poem.cont
            }
        }
    }
}
