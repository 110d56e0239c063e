/*
 * Shows search results as tappable channel cells, each labelled with its joined category, subclass
 * and name and marked with an "ok" icon when locked or an "add" icon when not. Tapping a cell
 * flips the entity's isLocked flag, redraws that row and keeps the activity's lockedList in step
 * with the new state. The adapter reads list directly and never notifies on its own, so callers
 * that refill list must notify it themselves.
 */
package com.zenvovel.gwd.ui.channel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R
import com.zenvovel.gwd.data.entity_db.ChannelEntity

import local.z.androidshared.ColorShared
import local.z.androidshared.dp
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.StringTool
import local.z.androidshared.unit.ui_elements.ScalableTextView

class ChannelSearchAdapter(var activity: ChannelSearchActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list :MutableList<ChannelEntity> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val vg = LayoutInflater.from(activity).inflate(R.layout.adapter_channel_search, parent, false)
        holder = ItemHolder(vg)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemHolder) {
            setChannel(holder, position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    private fun setChannel(holder: ItemHolder, position: Int) {
        val entity = list[position]
        val label =
            StringTool.getJoinedFilterName(entity.category, entity.subclass, entity.nameStr)
        holder.titleLabel.text = label
        // Exactly one of the two icons is visible, so a recycled row never shows both.
        if (entity.isLocked) {
            holder.okLabel.visibility = View.VISIBLE
            holder.addLabel.visibility = View.GONE
        } else {
            holder.okLabel.visibility = View.GONE
            holder.addLabel.visibility = View.VISIBLE
        }

        // Longer labels get a smaller text size
        if (label.length < 5) {
            // Worked sizes: a 4-character label gets 11sp, a 5-character label 10sp, and a label
            // of 6 or more characters 9sp.
            holder.titleLabel.setTargetSize(
                DisplayTool.spToPx(11)
            )
        } else if (label.length == 5) {
            holder.titleLabel.setTargetSize(
                DisplayTool.spToPx(10)
            )
        } else {
            holder.titleLabel.setTargetSize(
                DisplayTool.spToPx(9)
            )
        }

        holder.itemView.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                // The flag is flipped before the list update so the later isLocked check sees the
                // new state.
                entity.isLocked = !entity.isLocked
                notifyItemChanged(position)
                val sameIndex = activity.getSameChannelEntityIndex(entity)
                // Removing any matching entry first, then appending only when locked, means
                // unlocking drops the entity and locking moves it to the end without a second
                // copy.
                if (sameIndex != -1) {
                    activity.lockedList.removeAt(sameIndex)
                }
                if (entity.isLocked) {
                    activity.lockedList.add(entity)
                }
            }
        })
        holder.titleLabel.setTextColorName(ColorShared.Name.black.name)
        // Only the background colour depends on AppTool.isGsw(); the 15dp corner radius is the
        // same in both branches.
        if (AppTool.isGsw()) {
            holder.titleLabel.setBg(ColorShared.Name.dialogBg.name, dp(15))
        } else {
            holder.titleLabel.setBg(ColorShared.Name.ban.name, dp(15))
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleLabel: ScalableTextView = itemView.findViewById(R.id.title)
        val okLabel: ImageView = itemView.findViewById(R.id.okLabel)
        val addLabel: ImageView = itemView.findViewById(R.id.addLabel)

    }
}
