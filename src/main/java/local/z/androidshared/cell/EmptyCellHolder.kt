/*
 * Binds a message-only row. fillCell casts the item to EmptyEntity and shows its nameStr in the
 * black999 colour, with no fillBan card or margins.
 */
package local.z.androidshared.cell

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.data.entity.EmptyEntity
import local.z.androidshared.dp
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * A row with only a message, at least height dp high.
 */
class EmptyCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: ScalableTextView = itemView.findViewById(R.id.title)

    fun fillCell(position: Int, adapter: AllAdapter) {
        val entity = adapter.list[position] as EmptyEntity
        title.setTextColorName(ColorShared.Name.black999.name)
        title.text = entity.nameStr
        // entity.height goes through dp(), like the card radius and margins elsewhere, and sets
        // only a minimum, so a long message can still make the row taller.
        title.minHeight = dp(entity.height)
    }
}
