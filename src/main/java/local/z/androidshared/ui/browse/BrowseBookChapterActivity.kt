package local.z.androidshared.ui.browse

import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.ActTool
import local.z.androidshared.ui.BrowseActivity

/**
 * A chapter of a book (extra id): its book, which a tap opens, its title and its text. The visit
 * is kept on the book's history row as the chapter read last.
 */
class BrowseBookChapterActivity : BrowseActivity() {
    override val browseType = ActTool.bookChapter

    override fun getCont() {
        val p = MyHttpParams()
        p.put("id", nid)
        load("api/guwen/bookv231008.aspx", p) { json ->
            val chapter = json.getJSONObject("zhangjie")
            val bookId = chapter.optStringAvoidNull("bookId")
            val bookName = chapter.optStringAvoidNull("bookName")
            addText("《$bookName》", 15, ColorShared.Name.black666.name) { open(BrowseBookActivity::class.java, bookId) }
            addText(chapter.optStringAvoidNull("nameStr"), 20, bold = true)
            addText(chapter.optStringAvoidNull("cont"), 17)
            record(ConstShared.Category.Book, { it.getOne(bookId, ConstShared.Category.Book.name) }) {
                idStr = bookId
                nameStr = bookName
                author = chapter.optStringAvoidNull("author")
                chapterIdStr = chapter.optStringAvoidNull("idnew")
                chapterName = chapter.optStringAvoidNull("nameStr")
            }
        }
    }
}
