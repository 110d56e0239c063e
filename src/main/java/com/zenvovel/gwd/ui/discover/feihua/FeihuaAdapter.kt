/*
 * Feeds a RecyclerView from a mutable list of FeihuaEntity and uses each entry's feihuaType as its
 * view type. Type 0 inflates the student layout, type 1 inflates the teacher layout, and any other
 * value gets an empty cell. Only types 0 and 1 are bound: their FeihuaCellHolder reads the entity
 * back out of this adapter's list by position.
 */
package com.zenvovel.gwd.ui.discover.feihua

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import local.z.androidshared.R
import local.z.androidshared.libs.table.cell.EmptyViewHolder

class FeihuaAdapter(var activity: FeihuaActivity) :RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * FeihuaCellHolder indexes into this list while binding, so it must match what the
     * RecyclerView was last told.
     */
    val list = mutableListOf<FeihuaEntity>()

    /**
     * The view type is the entity's own feihuaType, so a FEIHUA_TEACHER (1) entry routes to the
     * teacher layout below.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].feihuaType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        when (viewType) {
            0 -> {
                view =
                    LayoutInflater.from(activity).inflate(com.zenvovel.gwd.R.layout.cell_feihua_student_item, parent, false)
                return FeihuaCellHolder(view)
            }
            1 -> {
                view =
                    LayoutInflater.from(activity).inflate(com.zenvovel.gwd.R.layout.cell_feihua_teacher_item, parent, false)
                return FeihuaCellHolder(view)
            }
            else -> {
                // This is the fallback for unexpected type values, and onBindViewHolder never
                // fills it.
                view = LayoutInflater.from(activity).inflate(R.layout.cell_empty_item, parent, false)
                return EmptyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val subType = getItemViewType(position)
        // The cast is valid only because onCreateViewHolder builds a FeihuaCellHolder for exactly
        // these two types.
        when (subType) {
            0, 1 -> {
                (holder as FeihuaCellHolder).fillCell(position, this)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
