/*
 * Binds a heading row, showing the entity's name in the link colour. Unlike entry rows, it sets no
 * click listener and never reads adapter.child.
 */
package com.zenvovel.gwd.ui.main.cols_childs

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R

import local.z.androidshared.ColorShared
import local.z.androidshared.unit.ui_elements.ScalableTextView

class ColsTitleCellHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    lateinit var adapter:ColsAdapter
    private val title: ScalableTextView = itemView.findViewById(R.id.title)

    fun fillCell(position:Int,ada: ColsAdapter) {
        title.setTextColorName(ColorShared.Name.link.name)

        adapter=ada
        val entity=adapter.list[position]
        title.setText(entity.nameStr)

    }
}
