/*
 * Binds one FeihuaEntity into a bubble cell. It chooses text and bubble colors by type, highlights
 * the key inside the line, and shows the author and source line only for authors longer than one
 * character. Both the subtitle and the bubble get click listeners that open browse screens through
 * ActTool, passing a nid in a Bundle. The adapter is stored so those listeners can reach its
 * activity when a click happens. Holders are recycled, so every visibility, color and listener is
 * set again on each fillCell call.
 */
package com.zenvovel.gwd.ui.discover.feihua

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.ColorName
import com.zenvovel.gwd.R
import com.zenvovel.gwd.unit.bubble.BubbleView

import local.z.androidshared.ColorShared
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.StringTool
import local.z.androidshared.ui.browse.BrowseFamousActivity
import local.z.androidshared.ui.browse.BrowsePoemActivity
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_elements.ScalableTextView

class FeihuaCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val titleSub: ScalableTextView = itemView.findViewById(R.id.title_sub)
    private val bubbleView: BubbleView = itemView.findViewById(R.id.bubble)
    /**
     * This is assigned in fillCell, and the click listeners read it only later, so fillCell must
     * run before any click.
     */
    lateinit var adapter:FeihuaAdapter

    fun fillCell(position: Int, ada: FeihuaAdapter) {
        adapter = ada

        val item = ada.list[position]

        // Student lines get green bubbles with dark text, and teacher lines get white bubbles with
        // black text.
        when (item.feihuaType) {
            FeihuaEntity.FEIHUA_STUDENT -> {
                title.setTextColor(ColorTool.getNowColor(ColorName.bubble_blackTxt.name))
                titleSub.setTextColor(ColorTool.getNowColor(ColorName.bubble_blackTxt.name))
                bubbleView.setFillColor(ColorTool.getNowColor(ColorName.bubble_green.name))
                bubbleView.setPressFillColor(ColorTool.getNowColor(ColorName.bubble_green.name))
                bubbleView.setPressStrokeColor(ColorTool.getNowColor(ColorName.bubble_green.name))
                bubbleView.setStrokeColor(ColorTool.getNowColor(ColorName.bubble_green.name))
                bubbleView.background = bubbleView.selectorBackground
            }
            FeihuaEntity.FEIHUA_TEACHER -> {
                title.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
                titleSub.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
                bubbleView.setFillColor(ColorTool.getNowColor(ColorName.bubble_white.name))
                bubbleView.setPressFillColor(ColorTool.getNowColor(ColorName.bubble_white.name))
                bubbleView.setPressStrokeColor(ColorTool.getNowColor(ColorName.bubble_white.name))
                bubbleView.setStrokeColor(ColorTool.getNowColor(ColorName.bubble_white.name))
                bubbleView.background = bubbleView.selectorBackground
            }
        }

        // nameStr is lateinit, so binding an entity whose nameStr was never set throws. toString()
        // drops any existing spans before StringTool colors the key in red.
        title.text = StringTool.getSpanColorText(item.nameStr.toString(),item.key,
            ColorTool.getNowColor(ColorShared.Name.red.name))
        // An empty or one-character author, the default "" for example, hides the subtitle line
        // completely.
        if (item.author.length>1){
            titleSub.visibility = View.VISIBLE
            titleSub.text = "${item.author}《${item.source}》"

            titleSub.setOnClickListener(object : OnBlockClickListener() {
                override fun onBlockClick(view: View) {
                    // Short poem nids, including the default empty string, make the tap do
                    // nothing.
                    if (item.shiNid.length < 4) {
                        return
                    }
                    val bundle = Bundle()
                    bundle.putString(
                        "nid", item.shiNid
                    )
                    ActTool.add(
                        adapter.activity, BrowsePoemActivity::class.java, bundle
                    )
                }
            })
        }else{
            // Hiding the subtitle explicitly matters because a recycled holder may have shown it
            // for an earlier item.
            titleSub.visibility = View.GONE
        }

        bubbleView.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                // The famous-line nid needs more than 5 characters, which is a stricter bar than
                // the 4-character minimum for shiNid.
                if (item.wordNid.length > 5) {
                    val bundle = Bundle()
                    bundle.putString(
                        "nid", item.wordNid
                    )
                    ActTool.add(
                        adapter.activity, BrowseFamousActivity::class.java, bundle
                    )
                }
            }
        })

        // A color of 0 is fully transparent, so this clears the row background and leaves only the
        // bubble visible.
        itemView.setBackgroundColor(0)

    }

}
