/*
 * Binds a content row. It shows the entry's title, optionally a subtitle under a divider line, and
 * opens the poem browser when tapped. The bubble background and text colours are set once in init,
 * since they don't depend on the entry. fillCell runs on every bind and reads the entry by
 * position from the adapter's activity list.
 */
package com.zenvovel.gwd.ui.discover.xcg

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.ColorName
import com.zenvovel.gwd.R

import local.z.androidshared.ColorShared
import local.z.androidshared.dp
import local.z.androidshared.data.entity.SimpleEntity
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.ui.browse.BrowsePoemActivity
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorView
import local.z.androidshared.unit.ui_elements.ScalableTextView

class XcgCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var adapter: XcgAdapter
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val ban = itemView.findViewById<ColorLinearLayout>(R.id.ban)
    private val titleLine: ColorView = itemView.findViewById(R.id.titleLine)
    private val titleSub: ScalableTextView = itemView.findViewById(R.id.titleSub)
    init {
        ban.setBg(ColorName.bubble_white.name, dp(6))
        title.setTextColorName(ColorShared.Name.black.name)
        titleSub.setTextColorName(ColorShared.Name.black999.name)
    }
    fun fillCell(position: Int, ada: XcgAdapter) {
        adapter = ada
        val entity = adapter.mActivity.list[position] as SimpleEntity
        title.text = entity.title
        // A fresh listener capturing this bind's entity replaces the old one, so a recycled view
        // opens its current entry rather than a previous one.
        itemView.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                // An empty newId means the entry has nothing to open, so the tap is ignored.
                if (entity.newId == "") {
                    return
                }
                val bundle = Bundle()
                // BrowsePoemActivity receives the id under the key nid.
                bundle.putString("nid", entity.newId)
                ActTool.add(ada.mActivity, BrowsePoemActivity::class.java, bundle)
            }
        })
        // The divider and subtitle are always shown or hidden together, and both branches set
        // visibility because a recycled view keeps whatever state its last entry left.
        if (entity.sub.isNotEmpty()) {
            titleLine.visibility = View.VISIBLE
            titleSub.visibility = View.VISIBLE
            titleSub.text = entity.sub
        } else {
            titleLine.visibility = View.GONE
            titleSub.visibility = View.GONE
        }
    }
}
