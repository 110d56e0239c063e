package local.z.androidshared.cell

import android.view.View

/**
 * A note on an item: heading and text (types 4, 5, 7).
 */
class DataCellHolder(itemView: View) : SimpleTitleCellHolder(itemView)
