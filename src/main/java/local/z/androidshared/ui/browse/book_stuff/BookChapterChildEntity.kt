package local.z.androidshared.ui.browse.book_stuff

import local.z.androidshared.data.entity.ListEntity

/**
 * A chapter of a book.
 */
class BookChapterChildEntity : ListEntity() {
    var newId = ""
    var nameStr = ""

    init {
        cellType = 20
    }
}
