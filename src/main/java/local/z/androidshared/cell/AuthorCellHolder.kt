package local.z.androidshared.cell

import android.view.View

/**
 * 作者: name and introduction.
 */
class AuthorCellHolder(itemView: View) : SimpleTitleCellHolder(itemView)
