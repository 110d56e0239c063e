package local.z.androidshared.cell

import android.view.View

/**
 * The famous line at the top of its page.
 */
class FamousPageMainCellHolder(itemView: View) : FamousCellHolder(itemView)
