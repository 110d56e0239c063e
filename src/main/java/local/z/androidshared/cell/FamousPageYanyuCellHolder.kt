package local.z.androidshared.cell

import android.view.View

/**
 * A proverb line (types 30, 31, 32).
 */
class FamousPageYanyuCellHolder(itemView: View) : FamousCellHolder(itemView)
