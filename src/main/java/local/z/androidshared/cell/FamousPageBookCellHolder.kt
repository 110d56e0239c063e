package local.z.androidshared.cell

import android.view.View

/**
 * The book a famous line comes from, on the famous line's page.
 */
class FamousPageBookCellHolder(itemView: View) : BookCellHolder(itemView)
