/*
 * Shows a list of ColsEntity rows in a RecyclerView, using each entity's type as its view type.
 * Type 18 gets the title cell layout and every other type gets the item cell layout. When binding,
 * each holder receives its position and this adapter, so it can read list, mActivity and child
 * itself.
 */
package com.zenvovel.gwd.ui.main.colsViews

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R

import local.z.androidshared.unit.BaseActivitySharedS2

class ColsAdapter(act: BaseActivitySharedS2) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mActivity: BaseActivitySharedS2 = act
    /**
     * Must be assigned before any item cell is bound, because ColsCellHolder reads child.parent,
     * child.type and child.mActivity; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var child: ColsChild
    var list: MutableList<ColsEntity> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 18) {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.cell_cols_title, parent, false)
            ColsTitleCellHolder(view)
        } else {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.cell_cols_item, parent, false)
            ColsCellHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 18)
            (holder as ColsTitleCellHolder).fillCell(position, this)
        else
            (holder as ColsCellHolder).fillCell(position, this)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
