package local.z.androidshared.cell

import android.view.View

/**
 * The picture at the top of a page.
 */
class TopImageCellHolder(itemView: View) : FamousImageCellHolder(itemView)
