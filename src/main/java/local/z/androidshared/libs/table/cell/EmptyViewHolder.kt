package local.z.androidshared.libs.table.cell

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row that shows nothing, for view types no holder draws.
 */
class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
