package local.z.androidshared.user_center.center_table

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.data.entity_db.HistoryEntity
import local.z.androidshared.dp
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * The rows of a CenterTable (a history entry: its name, then author and kind) and its foot, which shows the
 * table's status; tapping the foot of an empty table reloads it.
 */
class TableAdapter(private val table: CenterTable) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class RowHolder(val root: LinearLayout, val title: ScalableTextView, val sub: ScalableTextView) : RecyclerView.ViewHolder(root)

    class FootHolder(val label: ScalableTextView) : RecyclerView.ViewHolder(label)

    override fun getItemCount(): Int = table.list.size + 1

    override fun getItemViewType(position: Int): Int = if (position < table.list.size) TYPE_ROW else TYPE_FOOT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        if (viewType == TYPE_FOOT) {
            val label = ScalableTextView(ctx)
            label.gravity = Gravity.CENTER
            label.setPadding(0, 15.dp(), 0, 15.dp())
            label.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            label.setOnClickListener {
                if (table.status == TableStatus.Empty) table.delegate?.reloadData()
            }
            return FootHolder(label)
        }
        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(20.dp(), 12.dp(), 20.dp(), 12.dp())
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val title = ScalableTextView(ctx)
        val sub = ScalableTextView(ctx)
        root.addView(title)
        root.addView(sub)
        return RowHolder(root, title, sub)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FootHolder -> {
                holder.label.text = table.status.footText
                holder.label.setTextColorName(ColorShared.Name.black999.name)
            }
            is RowHolder -> {
                val item = table.list[position] as? HistoryEntity ?: return
                holder.title.text = item.nameStr
                holder.title.setTextColorName(ColorShared.Name.black.name)
                holder.sub.text = listOf(item.author, item.categoryName).filter { !it.isNullOrEmpty() }.joinToString(" · ")
                holder.sub.setTextColorName(ColorShared.Name.black666.name)
            }
        }
    }

    companion object {
        const val TYPE_ROW = 0
        const val TYPE_FOOT = 1
    }
}
