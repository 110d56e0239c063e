/*
 * Binds a title row with an optional sub line and is the base of the author, author-link,
 * chapter-search and data holders, which add nothing. fillCell reads the SimpleEntity at its
 * position, shapes the card with fillBan, and then colours and fills both lines.
 */
package local.z.androidshared.cell

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.data.entity.SimpleEntity
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * A title with a sub line; the sub line hides when empty.
 */
open class SimpleTitleCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val ban: ColorLinearLayout = itemView.findViewById(R.id.ban)
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val sub: ScalableTextView = itemView.findViewById(R.id.sub)

    fun fillCell(position: Int, adapter: AllAdapter) {
        val entity = adapter.list[position] as SimpleEntity
        fillBan(itemView, ban, entity)
        title.setTextColorName(ColorShared.Name.black.name)
        sub.setTextColorName(ColorShared.Name.black666.name)
        title.text = entity.title
        sub.text = entity.sub
        // Both branches are set on each bind because holders are reused. Without VISIBLE, a row
        // that once had an empty sub would keep hiding a later row's sub.
        sub.visibility = if (entity.sub.isEmpty()) View.GONE else View.VISIBLE
    }
}
