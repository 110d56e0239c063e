package local.z.androidshared.ui.browse.book_stuff

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The fixed heading above a book's chapters; its text is in the layout.
 */
class BookChapterTitleCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
