/*
 * Shows the activity's entries in a RecyclerView as two kinds of rows. Entries whose category is
 * Undefined become section title rows, and every other entry becomes a content row. The adapter
 * keeps no copy: every call reads mActivity.list directly, so changes to that list must be paired
 * with RecyclerView notify calls to stay consistent.
 */
package com.zenvovel.gwd.ui.discover.xcg

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R

import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.SimpleEntity

class XcgAdapter(act: XcgActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_CONT = 1
    }

    var mActivity: XcgActivity = act
    /**
     * Every element is cast to SimpleEntity, so any other type in the list throws
     * ClassCastException here.
     */
    override fun getItemViewType(position: Int): Int {
        return if ((mActivity.list[position] as SimpleEntity).category == ConstShared.Category.Undefined) TYPE_TITLE else TYPE_CONT
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_TITLE) {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.cell_xcg_title, parent, false)
            holder = XcgTitleCellHolder(view)
        } else {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.cell_xcg_item, parent, false)
            holder = XcgCellHolder(view)
        }
        return holder
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the current entry, so the cast below holds only while that
        // entry's category matches the holder created for it.
        if (getItemViewType(position) == TYPE_TITLE) {
            (holder as XcgTitleCellHolder).fillCell(position, this)
        } else {
            (holder as XcgCellHolder).fillCell(position, this)
        }
    }
    /**
     * The row count follows the activity list's size at each call, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return mActivity.list.size
    }
}
