package local.z.androidshared.ui.special

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * A special topic's entry: its name and a sub line.
 */
class SpecialCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val sub: ScalableTextView = itemView.findViewById(R.id.sub)

    fun fillCell(adapter: RecyclerView.Adapter<*>, entity: SpecialEntity) {
        title.setTextColorName(ColorShared.Name.black.name)
        sub.setTextColorName(ColorShared.Name.black666.name)
        title.text = entity.nameStr
        sub.text = entity.sub
        sub.visibility = if (entity.sub.isEmpty()) View.GONE else View.VISIBLE
    }
}
