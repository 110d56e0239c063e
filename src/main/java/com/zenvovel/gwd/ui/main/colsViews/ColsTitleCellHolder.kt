/*
 * Binds one title row of the cols list. Each fillCell call sets the title to the current link
 * color, keeps the adapter, shows the row's nameStr, then reapplies the font and scales the text
 * by the shared text scale.
 */
package com.zenvovel.gwd.ui.main.colsViews

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R

import local.z.androidshared.ColorNameShared
import local.z.androidshared.InstanceShared
import local.z.androidshared.tools.FontTool
import local.z.androidshared.tools.MyColor
import local.z.androidshared.unit.ui_elements.ScalableTextView

class ColsTitleCellHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val title:ScalableTextView = itemView.findViewById(R.id.title)

    lateinit var adapter: ColsAdapter

    fun fillCell(position: Int,ada:ColsAdapter) {
        title.setTextColor(MyColor.getNowColor(ColorNameShared.link.name))

        adapter = ada
        // The row at this position is cast to ColsEntity, so any other type there throws
        // ClassCastException.
        val cur = adapter.list[position] as ColsEntity
        title.text = cur.nameStr
        FontTool.replaceFont(itemView)
        FontTool.changeSize(adapter.mActivity, itemView, InstanceShared.txtScale)

    }
}
