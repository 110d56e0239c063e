package local.z.androidshared.ui.browse.book_stuff

import local.z.androidshared.data.entity.ListEntity

/**
 * A volume of a book; its chapters show under it while it is open.
 */
class BookChapterGroupEntity : ListEntity() {
    var nameStr = ""
    val children = ArrayList<BookChapterChildEntity>()
    var isOpen = false

    init {
        cellType = 19
    }
}
