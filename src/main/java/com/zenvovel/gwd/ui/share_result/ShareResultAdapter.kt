/*
 * Shows the rows of the static ShareResultActivity.list in a RecyclerView and picks a left, right
 * or normal row layout from each entry's resultType. getItemViewType drives onCreateViewHolder,
 * which inflates the layout. It also drives onBindViewHolder, which casts the holder the same way
 * and passes it the position and this adapter so it can fill itself. The adapter keeps no copy of
 * the list, so list changes must be reported through RecyclerView's notify methods.
 */
package com.zenvovel.gwd.ui.share_result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R

class ShareResultAdapter(mAct: ShareResultActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var activity : ShareResultActivity = mAct

    override fun getItemViewType(position: Int): Int {
        return ShareResultActivity.list[position].resultType
    }


    // 创建ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        // Any value other than CHAT_LEFT or CHAT_RIGHT, NORMAL (0) included, gets the normal
        // layout.
        when(viewType){
            ShareResultEntity.CHAT_LEFT-> {
                itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.cell_result_left_item, parent, false)
                return ShareResultLeftHolder(itemView)
            }
            ShareResultEntity.CHAT_RIGHT-> {
                itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.cell_result_right_item, parent, false)
                return ShareResultRightHolder(itemView)
            }
            else-> {
                itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.cell_result_normal_item, parent, false)
                return ShareResultNormalHolder(itemView)
            }
        }
    }

    // 绑定ViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These casts hold only while the branches match onCreateViewHolder's, so a new type must
        // be added in both places.
        when (getItemViewType(position)) {
            ShareResultEntity.CHAT_LEFT -> (holder as ShareResultLeftHolder).fillCell(position,this)
            ShareResultEntity.CHAT_RIGHT -> (holder as ShareResultRightHolder).fillCell(position,this)
            else -> (holder as ShareResultNormalHolder).fillCell(position,this)
        }


    }

    override fun getItemCount(): Int {
        return ShareResultActivity.list.size
    }
}
