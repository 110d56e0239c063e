package local.z.androidshared.cell

import android.view.View

/**
 * Another famous line on a famous line's page.
 */
class FamousPageOldCellHolder(itemView: View) : FamousCellHolder(itemView)
