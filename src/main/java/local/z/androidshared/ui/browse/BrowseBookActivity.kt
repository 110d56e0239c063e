/*
 * Unlike the other browse screens, this one does not use load. DataCenterBook.pull delivers a
 * mixed list of the book, its volumes and its chapters, and each entry is drawn by its type in
 * list order. The loading cover is driven separately by onStatusChanged, so drawing rows and
 * showing or hiding the cover are two independent callbacks.
 */
package local.z.androidshared.ui.browse

import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.BookEntity
import local.z.androidshared.datacenter.AsyncCallback
import local.z.androidshared.datacenter.AsyncPackage
import local.z.androidshared.datacenter.AsyncStatus
import local.z.androidshared.datacenter.DataCenterBook
import local.z.androidshared.tools.ActTool
import local.z.androidshared.ui.BrowseActivity
import local.z.androidshared.ui.browse.book_stuff.BookChapterChildEntity
import local.z.androidshared.ui.browse.book_stuff.BookChapterGroupEntity

/**
 * A book (extra nid), from DataCenterBook: title, author, introduction and its chapters under
 * their volumes; a tap on a chapter opens it.
 */
class BrowseBookActivity : BrowseActivity() {
    override val browseType = ActTool.book

    override fun getCont() {
        // Shown here because load, which normally does this, is not used.
        loadingView.showLoad()
        DataCenterBook.pull(nid, false, true, true, object : AsyncCallback() {
            override fun onAsyncCallback(result: AsyncPackage.PageOne) {
                // Each callback rebuilds the column, so a repeated delivery replaces the rows
                // instead of adding to them.
                content.removeAllViews()
                // Entries of any other type match no branch and draw nothing.
                for (item in result.list) {
                    when (item) {
                        is BookEntity -> {
                            addText("《${item.nameStr}》", 20, bold = true)
                            addText(item.author, 14, ColorShared.Name.black666.name)
                            addText(item.cont, 15)
                            // The history row is keyed by the book's newId from the result, not by
                            // the nid the screen was opened with.
                            record(ConstShared.Category.Book, { it.getOne(item.newId, ConstShared.Category.Book.name) }) {
                                idStr = item.newId
                                nameStr = item.nameStr
                                author = item.author
                                cont = item.cont
                            }
                        }
                        is BookChapterGroupEntity -> addText(item.nameStr, 16, ColorShared.Name.black666.name, true)
                        is BookChapterChildEntity -> addText(item.nameStr, 16) {
                            // The chapter screen gets its id under "id", which the base accepts
                            // when "nid" is absent.
                            open(BrowseBookChapterActivity::class.java, item.newId, "id")
                        }
                    }
                }
            }

            override fun onStatusChanged(status: String) {
                // Any status other than OK's string shows the error cover with that status text,
                // and the cover's retry calls getCont again.
                if (isFinishing) return
                if (status == AsyncStatus.OK.strVal) loadingView.showCont() else loadingView.showWrong(status)
            }
        })
    }
}
