/*
 * Binds a section title row by painting its background with the bg_xcg colour and showing the
 * entry's title.
 */
package com.zenvovel.gwd.ui.discover.xcg

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.ColorName
import com.zenvovel.gwd.R

import local.z.androidshared.data.entity.SimpleEntity
import local.z.androidshared.unit.ui_elements.ScalableTextView

class XcgTitleCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var adapter: XcgAdapter
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    fun fillCell(position: Int, ada: XcgAdapter) {
        title.setBg(ColorName.bg_xcg.name)
        adapter = ada
        // The cast relies on XcgAdapter routing only Undefined-category SimpleEntity items here.
        val entity = adapter.mActivity.list[position] as SimpleEntity
        title.text = entity.title
    }
}
