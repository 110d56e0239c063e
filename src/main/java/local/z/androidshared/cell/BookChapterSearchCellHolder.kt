package local.z.androidshared.cell

import android.view.View

/**
 * A chapter found in a book: chapter name and the matching text.
 */
class BookChapterSearchCellHolder(itemView: View) : SimpleTitleCellHolder(itemView)
