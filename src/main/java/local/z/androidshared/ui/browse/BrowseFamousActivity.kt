/*
 * Loads a famous line by nid, then its attribution as ——author《source》. It then shows one source
 * block: the poem if the answer has one, otherwise the book chapter, otherwise nothing. Finally it
 * records the visit as a Famous history row.
 */
package local.z.androidshared.ui.browse

import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.FamousEntity
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.ActTool
import local.z.androidshared.ui.BrowseActivity

/**
 * A famous line (extra nid) with its source, author《source》, and the whole poem or chapter it
 * comes from, which a tap opens.
 */
class BrowseFamousActivity : BrowseActivity() {
    override val browseType = ActTool.famous

    override fun getCont() {
        val p = MyHttpParams()
        p.put("id", nid)
        load("api/mingju/juv231008.aspx", p) { json ->
            val famous = FamousEntity().apply { fillByJson(json.getJSONObject("mingju")) }
            addText(famous.nameStr, 20, bold = true)
            addText("——${famous.author}《${famous.source}》", 14, ColorShared.Name.black666.name)
            // optJSONObject gives null for a missing key, so either block may be absent. If both
            // are present, the poem wins.
            val poem = json.optJSONObject("gushiwen")
            val chapter = json.optJSONObject("zhangjie")
            if (poem != null) {
                // The poem is opened by famous.shiNewId, not by an id from the gushiwen object.
                addText("《${famous.source}》", 16) { open(BrowsePoemActivity::class.java, famous.shiNewId) }
                addText(poem.optStringAvoidNull("cont"), 15, ColorShared.Name.black666.name)
            } else if (chapter != null) {
                // For example, source 论语 and chapter 学而 give 《论语·学而》.
                val title = "《${famous.source}·${chapter.optStringAvoidNull("nameStr")}》"
                addText(title, 16) { open(BrowseBookChapterActivity::class.java, chapter.optStringAvoidNull("idnew"), "id") }
                addText(chapter.optStringAvoidNull("cont"), 15, ColorShared.Name.black666.name)
            }
            record(ConstShared.Category.Famous, { it.getOne(famous.newId, ConstShared.Category.Famous.name) }) {
                idStr = famous.newId
                nameStr = famous.nameStr
                author = famous.author
                // For this category the history's cont holds the source's name, not a text.
                cont = famous.source
            }
        }
    }
}
