/*
 * Binds a dictionary row. fillCell reads the DictListEntity at its position in AllAdapter.list and
 * lets fillBan round the card and set its margins. It then writes the word, pinyin and jieshi in
 * the theme colours named black, black999 and black666.
 */
package local.z.androidshared.cell

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.data.entity.DictListEntity
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * 词典: a word with its reading and meaning.
 */
class DictInListCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val ban: ColorLinearLayout = itemView.findViewById(R.id.ban)
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val pinyin: ScalableTextView = itemView.findViewById(R.id.pinyin)
    private val jieshi: ScalableTextView = itemView.findViewById(R.id.jieshi)

    fun fillCell(position: Int, adapter: AllAdapter) {
        // Unlike the poem and book rows, this row sets no click listener, and pinyin and jieshi
        // stay visible even when empty.
        val entity = adapter.list[position] as DictListEntity
        fillBan(itemView, ban, entity)
        title.setTextColorName(ColorShared.Name.black.name)
        pinyin.setTextColorName(ColorShared.Name.black999.name)
        jieshi.setTextColorName(ColorShared.Name.black666.name)
        title.text = entity.nameStr
        pinyin.text = entity.pinyin
        jieshi.text = entity.jieshi
    }
}
