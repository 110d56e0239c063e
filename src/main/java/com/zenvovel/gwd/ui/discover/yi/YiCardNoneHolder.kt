/*
 * Binds an empty-state row of YiCardAdapter: fillCell recolours the none label with the current
 * black colour and shows the entry's title as the label text. The entry must be a YiCardEntity, or
 * the cast throws.
 */
package com.zenvovel.gwd.ui.discover.yi

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.zenvovel.gwd.R
import local.z.androidshared.ColorShared
import local.z.androidshared.data.entity.YiCardEntity
import local.z.androidshared.unit.ui_elements.ScalableTextView

class YiCardNoneHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val root: ConstraintLayout = itemView.findViewById(R.id.cardRoot)
    private val titleLabel: ScalableTextView = itemView.findViewById(local.z.androidshared.R.id.noneLabel)

    private lateinit var adapter: YiCardAdapter

    fun fillCell(position: Int, ada: YiCardAdapter) {
        titleLabel.setTextColorName(ColorShared.Name.black.name)
        adapter = ada
        val listCont = adapter.list[position] as YiCardEntity
        titleLabel.text = listCont.title
    }
}
