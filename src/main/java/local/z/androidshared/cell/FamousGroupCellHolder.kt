package local.z.androidshared.cell

import android.view.View

/**
 * 名句 in a group of rows (rowMargin off inside the group).
 */
class FamousGroupCellHolder(itemView: View) : FamousCellHolder(itemView)
