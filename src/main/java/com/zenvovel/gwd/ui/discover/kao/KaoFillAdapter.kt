/*
 * Displays KaoFill's option strings as numbered rows. KaoFill.layout fills and shuffles list, then
 * calls notifyDataSetChanged, so the rows appear in list order. Each row's click calls back into
 * the owning KaoFill to toggle the keyboard, so tapping an option never selects anything. game
 * must be set before the first bind.
 */
package com.zenvovel.gwd.ui.discover.kao

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.R
import java.util.ArrayList
import local.z.androidshared.ColorShared
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_elements.ScalableTextView

class KaoFillAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: MutableList<String> = ArrayList<String>()
    lateinit var game: KaoFill
    lateinit var rView: RecyclerView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_kao_choose_item1, parent, false)
        return ItemHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder2 = holder as ItemHolder
        holder2.textView.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        // Each bind resets the row to full width and wrap-content height.
        holder.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Numbering starts at 1, so position 0 holding "春风" shows as "1. 春风".
        holder2.textView.text = ""+(position + 1)+". "+ list.get(position)
        holder2.textView.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                game.showKeyboard()
            }
        })
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: ScalableTextView = itemView.findViewById(R.id.title)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
