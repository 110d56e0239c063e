package local.z.androidshared.cell

import android.view.View

/**
 * A category shown by its picture.
 */
class ListCategoryImageCellHolder(itemView: View) : FamousImageCellHolder(itemView)
