/*
 * Binds a special topic's entry in a RecyclerView: a title line and an optional sub line. A tap
 * opens the entry with the same rule SpecialActivity uses for its rows, Book entries as a chapter
 * and everything else as a poem. Screens are started from AppTool.topActivity, not from this row's
 * context.
 */
package local.z.androidshared.ui.special

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.R
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.AppTool
import local.z.androidshared.ui.browse.BrowseBookChapterActivity
import local.z.androidshared.ui.browse.BrowsePoemActivity
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * A special topic's entry: its name and a sub line; a tap opens the poem or the chapter.
 */
class SpecialCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val sub: ScalableTextView = itemView.findViewById(R.id.sub)

    fun fillCell(adapter: RecyclerView.Adapter<*>, entity: SpecialEntity) {
        title.setTextColorName(ColorShared.Name.black.name)
        sub.setTextColorName(ColorShared.Name.black666.name)
        title.text = entity.nameStr
        sub.text = entity.sub
        // GONE, rather than INVISIBLE, so an empty sub takes no space and the row shrinks to the
        // title.
        sub.visibility = if (entity.sub.isEmpty()) View.GONE else View.VISIBLE
        itemView.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                // The chapter gets its id under "id" and the poem under "nid". BrowseActivity
                // reads "nid" first and falls back to "id", so both arrive as the screen's nid.
                if (entity.category == ConstShared.Category.Book) {
                    ActTool.add(AppTool.topActivity, BrowseBookChapterActivity::class.java, bundleOf("id" to entity.newId))
                } else {
                    ActTool.add(AppTool.topActivity, BrowsePoemActivity::class.java, bundleOf("nid" to entity.newId))
                }
            }
        })
    }
}
