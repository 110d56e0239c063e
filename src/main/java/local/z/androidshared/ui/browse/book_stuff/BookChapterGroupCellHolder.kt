/*
 * Binds a volume row in a RecyclerView. A tap edits the shared row list from the getter in place,
 * inserting the volume's chapters right after it or removing them. It then flips isOpen and
 * redraws the whole adapter, so the list and isOpen must change together for the sign and the rows
 * to agree.
 */
package local.z.androidshared.ui.browse.book_stuff

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * A volume row: a tap opens it (its chapters follow it in the list) or closes it.
 */
class BookChapterGroupCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: ScalableTextView = itemView.findViewById(R.id.title)

    fun fillCell(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, entity: BookChapterGroupEntity, getter: BookChapterListGetter) {
        title.setTextColorName(ColorShared.Name.black.name)
        // The sign shows the state: "− " while open, "+ " while closed.
        title.text = (if (entity.isOpen) "− " else "+ ") + entity.nameStr
        itemView.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                val list = getter.getChapterList()
                val at = list.indexOf(entity)
                // A volume no longer in the list (at == -1) ignores the tap.
                if (at < 0) return
                // With the volume at index 4 and three chapters, opening puts them at 5, 6 and 7.
                // Closing removes them by equality, wherever they sit.
                if (entity.isOpen) list.removeAll(entity.children.toSet()) else list.addAll(at + 1, entity.children)
                entity.isOpen = !entity.isOpen
                adapter.notifyDataSetChanged()
            }
        })
    }
}
