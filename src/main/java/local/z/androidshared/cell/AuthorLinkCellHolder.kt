package local.z.androidshared.cell

import android.view.View

/**
 * A link to an author.
 */
class AuthorLinkCellHolder(itemView: View) : SimpleTitleCellHolder(itemView)
