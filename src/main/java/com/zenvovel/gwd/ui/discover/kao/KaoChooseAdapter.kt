/*
 * Shows the option strings of a KaoChoose as tappable rows. Tapping a row sets game.result, then
 * colors the row through ButtonChoose: startMain for the right answer, startSub for a wrong one,
 * which also lights up the correct row. After either case it disables the game and calls exit.
 * game and rView must be assigned before the first bind.
 */
package com.zenvovel.gwd.ui.discover.kao

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.R
import local.z.androidshared.ColorShared
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_elements.ScalableTextView

class KaoChooseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var rView: RecyclerView
    lateinit var game:KaoChoose
    var list = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_kao_choose_item, parent, false)
        )
    }
    /**
     * Each bind resets the text color to black, since a recycled holder may still carry the white
     * of an earlier pick.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemHolder
        itemHolder.textView.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        itemHolder.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        itemHolder.textView.text = list[position]

        itemHolder.textView.setOnClickListener(object :OnBlockClickListener(){
            override fun onBlockClick(view: View) {
                // Only the first accepted tap counts: isEnabled is cleared below, and a row
                // already marked selected ignores repeat taps.
                if(!game.isEnabled)return
                if(itemHolder.textView.isSelected)return;
                // Setting result first rewrites the question label before the row animations
                // start.
                game.result = itemHolder.textView.text.toString()
                if (itemHolder.textView.text.toString() == game.solution){
                    itemHolder.textView.isSelected=true
                    itemHolder.textView.setTextColor(ColorTool.getNowColor(ColorShared.Name.white.name))
                    itemHolder.button.startMain()
                }else{
                    //选错时同时标出正确答案
                    itemHolder.textView.setTextColor(ColorTool.getNowColor(ColorShared.Name.white.name))
                    itemHolder.button.startSub()
                    // Only children currently attached to the list are scanned, so a correct row
                    // scrolled off screen is not marked.
                    repeat(rView.childCount){
                        val itemHolder2 = rView.getChildViewHolder(rView.getChildAt(it)) as ItemHolder
                        if(itemHolder2.textView.text.toString()==game.solution){
                            itemHolder2.textView.setTextColor(ColorTool.getNowColor(ColorShared.Name.white.name))
                            itemHolder2.button.startMain()
                        }
                    }
                }
                game.isEnabled = false
                game.exit()
            }
        })

    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: ScalableTextView = itemView.findViewById(R.id.title)
        var button: ButtonChoose = itemView.findViewById(R.id.button)
    }
}
