/*
 * Feeds a RecyclerView from a mutable list of FeihuaEntity rows and picks each row's layout from
 * the entity's feihuaType. Types 0 and 1 inflate the student and teacher bubble layouts, and both
 * use a JielongCellHolder, which reads its entity back from this adapter's list when bound. Any
 * other type shows an empty cell. Callers fill the list and must notify the adapter themselves.
 */
package com.zenvovel.gwd.ui.discover.jielong

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.ui.discover.feihua.FeihuaEntity

import local.z.androidshared.R
import local.z.androidshared.libs.table.cell.EmptyViewHolder

class JielongAdapter(mAct: JielongActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var activity: JielongActivity = mAct
    val list: MutableList<FeihuaEntity> = ArrayList()
    /**
     * The view type is the raw feihuaType, so onCreateViewHolder and onBindViewHolder must test
     * the same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].feihuaType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(activity)
                        .inflate(com.zenvovel.gwd.R.layout.cell_feihua_student_item, parent, false)
                JielongCellHolder(view)
            }
            1 -> {
                val view =
                    LayoutInflater.from(activity)
                        .inflate(com.zenvovel.gwd.R.layout.cell_feihua_teacher_item, parent, false)
                JielongCellHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(activity)
                        .inflate(R.layout.cell_empty_item, parent, false)
                EmptyViewHolder(view)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only types 0 and 1 get a JielongCellHolder, so this check keeps the cast from failing on
        // EmptyViewHolder rows, which have nothing to bind.
        if (getItemViewType(position) == 0 || getItemViewType(position) == 1) {
            (holder as JielongCellHolder).fillCell(position, this)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
