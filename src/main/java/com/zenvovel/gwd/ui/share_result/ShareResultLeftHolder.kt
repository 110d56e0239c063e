/*
 * Fills a CHAT_LEFT row: it applies the current colours, shows the entry's message with red
 * highlighting chosen by ShareResultActivity.redKey, and hides the divider under the last row.
 */
package com.zenvovel.gwd.ui.share_result

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R

import local.z.androidshared.ColorShared
import local.z.androidshared.tools.StringTool
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_elements.ScalableTextView

class ShareResultLeftHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    private var adapter : ShareResultAdapter? = null
    //组件
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val line: LinearLayout = itemView.findViewById(R.id.line)

    fun fillCell(position: Int, ada:ShareResultAdapter){

        title.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        line.setBackgroundColor(ColorTool.getNowColor(ColorShared.Name.banLine.name))


        adapter = ada
        val entity = ShareResultActivity.list[position]

        // With redKey "both" the whole text comes from StringTool.getTwoSideRed. Any other
        // non-empty key goes to StringTool.addColor, which takes the view, so the plain message is
        // set first. An empty key leaves the text uncoloured.
        if(ShareResultActivity.redKey =="both"){
            title.text = StringTool.getTwoSideRed(entity.message,ColorTool.getNowColor(ColorShared.Name.red.name))
        }else if(ShareResultActivity.redKey.isNotEmpty()){
            title.text =  entity.message
            StringTool.addColor(title, ShareResultActivity.redKey, ColorTool.getNowColor(ColorShared.Name.red.name))
        }else{
            title.text =  entity.message
        }

        // Both visibilities are set because a recycled holder may have come from the last row or
        // from another row.
        if(position== ShareResultActivity.list.size-1) 
            line.visibility = View.GONE
        else
            line.visibility = View.VISIBLE

    }

}
