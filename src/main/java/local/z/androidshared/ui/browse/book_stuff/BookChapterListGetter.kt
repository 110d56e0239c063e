package local.z.androidshared.ui.browse.book_stuff

import local.z.androidshared.data.entity.ListEntity

/**
 * Gives a book's rows to its volume cells, which open and close their chapters in it.
 */
interface BookChapterListGetter {
    fun getChapterList(): ArrayList<ListEntity>
}
