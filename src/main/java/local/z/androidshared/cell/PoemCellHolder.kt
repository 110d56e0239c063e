/*
 * Binds a poem row and is the base of FamousPagePoemCellHolder. fillCell reads the PoemEntity at
 * its position in AllAdapter.list and shapes the card with fillBan. It then colours the title,
 * author line and text by theme name and makes a tap open BrowsePoemActivity with the poem's newId
 * as "nid".
 */
package local.z.androidshared.cell

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.data.entity.PoemEntity
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.ui.browse.BrowsePoemActivity
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * 诗文: title, 〔dynasty〕author and the text.
 */
open class PoemCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val ban: ColorLinearLayout = itemView.findViewById(R.id.ban)
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val author: ScalableTextView = itemView.findViewById(R.id.author)
    private val cont: ScalableTextView = itemView.findViewById(R.id.cont)

    fun fillCell(position: Int, adapter: AllAdapter) {
        val entity = adapter.list[position] as PoemEntity
        fillBan(itemView, ban, entity)
        title.setTextColorName(ColorShared.Name.black.name)
        author.setTextColorName(ColorShared.Name.black666.name)
        cont.setTextColorName(ColorShared.Name.black.name)
        title.text = entity.nameStr
        // A dynasty goes before the author in 〔〕, so 唐代 and 李白 show 〔唐代〕李白, and an empty dynasty
        // shows the author alone. Unlike in the book row, this line is never hidden.
        author.text = if (entity.chaodai.isNotEmpty()) "〔${entity.chaodai}〕${entity.author}" else entity.author
        cont.text = entity.cont
        // The listener is set again on every bind, so a recycled row always opens the poem it
        // currently shows.
        itemView.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) = ActTool.add(adapter.activity, BrowsePoemActivity::class.java, bundleOf("nid" to entity.newId))
        })
    }
}
