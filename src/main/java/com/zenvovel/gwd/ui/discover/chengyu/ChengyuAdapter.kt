/*
 * Lists ChengyuEntity rows as chat-style cells, taking each row's view type from its feihuaType.
 * Student and teacher rows inflate different layouts but share ChengyuCellHolder, which
 * onBindViewHolder fills. Any other type value gets an empty holder that is never bound.
 */
package com.zenvovel.gwd.ui.discover.chengyu

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R
import local.z.androidshared.libs.table.cell.EmptyViewHolder

class ChengyuAdapter(mAct: ChengyuActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val list = mutableListOf<ChengyuEntity>()
    var activity = mAct

    override fun getItemViewType(position: Int): Int {
        return list[position].feihuaType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // viewType is the feihuaType from getItemViewType: 0 gives the student layout, 1 the
        // teacher layout, and a value such as 2 an empty cell.
        return when (viewType) {
            ChengyuEntity.FEIHUA_STUDENT -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.cell_feihua_student_item, parent, false)
                ChengyuCellHolder(view)
            }
            ChengyuEntity.FEIHUA_TEACHER -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.cell_feihua_teacher_item, parent, false)
                ChengyuCellHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(activity)
                    .inflate(local.z.androidshared.R.layout.cell_empty_item, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The cast holds because onCreateViewHolder builds a ChengyuCellHolder for exactly
            // these two types; empty cells fall through with nothing to fill.
            ChengyuEntity.FEIHUA_STUDENT, ChengyuEntity.FEIHUA_TEACHER -> {
                (holder as ChengyuCellHolder).fillCell(position,this)
            }
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

}
