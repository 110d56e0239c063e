/*
 * Fetches one author by nid through the base load. It writes three plain lines (name, dynasty,
 * introduction), then up to three tappable groups, each with a header only when it has entries.
 * After the column is drawn, it records the visit as an Author history row.
 */
package local.z.androidshared.ui.browse

import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.BookEntity
import local.z.androidshared.data.entity.FamousEntity
import local.z.androidshared.data.entity.PoemEntity
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.ActTool
import local.z.androidshared.ui.BrowseActivity

/**
 * An author (extra nid): name, dynasty, introduction and their works (poems, books, famous lines),
 * each opened by a tap.
 */
class BrowseAuthorActivity : BrowseActivity() {
    /**
     * A non-negative browseType makes the base onResume store nid and this type, so the app can
     * reopen this author after a restart.
     */
    override val browseType = ActTool.author

    override fun getCont() {
        val p = MyHttpParams()
        p.put("id", nid)
        load("api/author/authorv231008.aspx", p) { json ->
            val info = json.getJSONObject("author")
            val name = info.optStringAvoidNull("nameStr")
            addText(name, 20, bold = true)
            addText(info.optStringAvoidNull("chaodai"), 14, ColorShared.Name.black666.name)
            addText(info.optStringAvoidNull("cont"), 15)
            val poems = json.getJSONArray("gushiwens")
            // The poem and famous-line headers show the count, so three poems give "诗文（3）". The
            // books header shows no count.
            if (poems.length() > 0) addText("诗文（${poems.length()}）", 16, ColorShared.Name.black666.name, true)
            for (i in 0 until poems.length()) {
                val poem = PoemEntity().apply { fillByJson(poems.getJSONObject(i)) }
                addText(poem.nameStr, 16) { open(BrowsePoemActivity::class.java, poem.newId) }
            }
            val books = json.getJSONArray("books")
            if (books.length() > 0) addText("古籍", 16, ColorShared.Name.black666.name, true)
            for (i in 0 until books.length()) {
                val book = BookEntity().apply { fillByJson(books.getJSONObject(i)) }
                addText("《${book.nameStr}》", 16) { open(BrowseBookActivity::class.java, book.newId) }
            }
            val lines = json.getJSONArray("mingjus")
            if (lines.length() > 0) addText("名句（${lines.length()}）", 16, ColorShared.Name.black666.name, true)
            for (i in 0 until lines.length()) {
                val famous = FamousEntity().apply { fillByJson(lines.getJSONObject(i)) }
                addText(famous.nameStr, 15) { open(BrowseFamousActivity::class.java, famous.newId) }
            }
            // record runs on a background thread. The find lambda reuses the row getOne returns
            // for this nid under the Author category name, or record creates a new one. The
            // author's name fills both nameStr and author.
            record(ConstShared.Category.Author, { it.getOne(nid, ConstShared.Category.Author.name) }) {
                idStr = nid
                nameStr = name
                author = name
                cont = info.optStringAvoidNull("cont")
            }
        }
    }
}
