/*
 * Binds a famous-line row and is the base of the group, page-main, page-old and proverb holders,
 * which add nothing. fillCell reads the FamousEntity at its position and shapes the card with
 * fillBan. It then writes the line and its source and makes a tap open BrowseFamousActivity with
 * the entity's newId as "nid".
 */
package local.z.androidshared.cell

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.data.entity.FamousEntity
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.ui.browse.BrowseFamousActivity
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * 名句: the line and where it comes from, author《source》.
 */
open class FamousCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val ban: ColorLinearLayout = itemView.findViewById(R.id.ban)
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val source: ScalableTextView = itemView.findViewById(R.id.source)

    fun fillCell(position: Int, adapter: AllAdapter) {
        val entity = adapter.list[position] as FamousEntity
        fillBan(itemView, ban, entity)
        title.setTextColorName(ColorShared.Name.black.name)
        source.setTextColorName(ColorShared.Name.black999.name)
        title.text = entity.nameStr
        // With a source the line reads author《source》, so 李白 and 静夜思 give 李白《静夜思》. An empty source
        // leaves the author alone, and if the author is also empty the line stays blank but keeps
        // its space.
        source.text = if (entity.source.isNotEmpty()) "${entity.author}《${entity.source}》" else entity.author
        itemView.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) = ActTool.add(adapter.activity, BrowseFamousActivity::class.java, bundleOf("nid" to entity.newId))
        })
    }
}
