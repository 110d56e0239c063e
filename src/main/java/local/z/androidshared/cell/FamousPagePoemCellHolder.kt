package local.z.androidshared.cell

import android.view.View

/**
 * The poem a famous line comes from, on the famous line's page.
 */
class FamousPagePoemCellHolder(itemView: View) : PoemCellHolder(itemView)
