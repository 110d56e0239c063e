package local.z.androidshared.cell

import android.view.View

/**
 * The picture at the top of a book's page.
 */
class TopImageInBookCellHolder(itemView: View) : FamousImageCellHolder(itemView)
