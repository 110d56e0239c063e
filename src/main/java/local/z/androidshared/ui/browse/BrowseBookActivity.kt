package local.z.androidshared.ui.browse

import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.BookEntity
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.ActTool
import local.z.androidshared.ui.BrowseActivity

/**
 * A book (extra nid): title, author, introduction and its chapters under their volumes; a tap on a
 * chapter opens it.
 */
class BrowseBookActivity : BrowseActivity() {
    override val browseType = ActTool.book

    override fun getCont() {
        val p = MyHttpParams()
        p.put("id", nid)
        load("api/guwen/book231008.aspx", p) { json ->
            val book = BookEntity().apply { fillByJson(json.getJSONObject("book")) }
            addText("《${book.nameStr}》", 20, bold = true)
            addText(book.author, 14, ColorShared.Name.black666.name)
            addText(book.cont, 15)
            val groups = json.getJSONArray("groups")
            for (i in 0 until groups.length()) {
                val group = groups.getJSONObject(i)
                addText(group.optStringAvoidNull("nameStr"), 16, ColorShared.Name.black666.name, true)
                val chapters = group.getJSONArray("chapters")
                for (j in 0 until chapters.length()) {
                    val chapter = chapters.getJSONObject(j)
                    addText(chapter.optStringAvoidNull("nameStr"), 16) {
                        open(BrowseBookChapterActivity::class.java, chapter.optStringAvoidNull("idnew"), "id")
                    }
                }
            }
            record(ConstShared.Category.Book, { it.getOne(book.newId, ConstShared.Category.Book.name) }) {
                idStr = book.newId
                nameStr = book.nameStr
                author = book.author
                cont = book.cont
            }
        }
    }
}
