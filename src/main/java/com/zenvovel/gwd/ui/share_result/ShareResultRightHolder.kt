/*
 * Fills a CHAT_RIGHT row in the same way as the left holder. It applies the current colours, shows
 * the entry's message with red highlighting chosen by ShareResultActivity.redKey, and shows the
 * divider on every row but the last.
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

class ShareResultRightHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    private var adapter : ShareResultAdapter? = null
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val line: LinearLayout = itemView.findViewById(R.id.line)

    fun fillCell(position: Int, ada:ShareResultAdapter){

        title.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        line.setBackgroundColor(ColorTool.getNowColor(ColorShared.Name.banLine.name))

        adapter = ada
        val entity = ShareResultActivity.list[position]

        // The key "both" hands the whole message to StringTool.getTwoSideRed. Any other non-empty
        // key is applied by StringTool.addColor to the view after the plain message is set. An
        // empty key leaves the message plain.
        if(ShareResultActivity.redKey=="both"){
            title.text = StringTool.getTwoSideRed(entity.message,ColorTool.getNowColor(ColorShared.Name.red.name))
        }else if(ShareResultActivity.redKey.isNotEmpty()){
            title.text =  entity.message
            StringTool.addColor(title, ShareResultActivity.redKey, ColorTool.getNowColor(ColorShared.Name.red.name))
        }else{
            title.text =  entity.message
        }
        
        // The divider is set on every bind because the holder may be reused at a different
        // position.
        if(position== ShareResultActivity.list.size-1) line.visibility = View.GONE else line.visibility = View.VISIBLE
    }



}
