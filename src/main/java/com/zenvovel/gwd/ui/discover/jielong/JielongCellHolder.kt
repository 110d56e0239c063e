/*
 * Binds one bubble row of the jielong list. It colors the text and bubble from the entity's
 * feihuaType, shows the phrase, and shows an author and source line when there is one. A tap on
 * that line opens the poem page, and a tap on the bubble opens the famous-line page. Each tap
 * passes the stored nid in a Bundle through ActTool from the adapter's activity. fillCell must run
 * before any tap, because the listeners reach the activity through the lateinit adapter that
 * fillCell sets.
 */
package com.zenvovel.gwd.ui.discover.jielong

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.ColorName
import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.discover.feihua.FeihuaEntity
import com.zenvovel.gwd.unit.bubble.BubbleView

import local.z.androidshared.ColorShared
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.ui.browse.BrowseFamousActivity
import local.z.androidshared.ui.browse.BrowsePoemActivity
import local.z.androidshared.tools.ColorTool.getNowColor
import local.z.androidshared.unit.ui_elements.ScalableTextView

class JielongCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val titleSub: ScalableTextView = itemView.findViewById(R.id.title_sub)
    private val bubbleView: BubbleView = itemView.findViewById(R.id.bubble)
    /**
     * This is reassigned on every fillCell and read later by the click listeners to get the
     * activity.
     */
    lateinit var adapter: JielongAdapter
    @SuppressLint("SetTextI18n")
    fun fillCell(position: Int, ada: JielongAdapter) {
        adapter = ada
        val entity: FeihuaEntity = adapter.list[position]
        // Type 0 gets green bubbles with dark text and type 1 gets white bubbles with black text.
        // Any other type would keep the recycled view's previous colors, but the adapter only
        // binds types 0 and 1 here.
        when (entity.feihuaType) {
            0 -> {
                title.setTextColor(getNowColor(ColorName.bubble_blackTxt.name))
                titleSub.setTextColor(getNowColor(ColorName.bubble_blackTxt.name))
                bubbleView.setFillColor(getNowColor(ColorName.bubble_green.name))
                bubbleView.setPressFillColor(getNowColor(ColorName.bubble_green.name))
                bubbleView.setPressStrokeColor(getNowColor(ColorName.bubble_green.name))
                bubbleView.setStrokeColor(getNowColor(ColorName.bubble_green.name))
                bubbleView.background = bubbleView.selectorBackground
            }
            1 -> {
                title.setTextColor(getNowColor(ColorShared.Name.black.name))
                titleSub.setTextColor(getNowColor(ColorShared.Name.black.name))
                bubbleView.setFillColor(getNowColor(ColorName.bubble_white.name))
                bubbleView.setPressFillColor(getNowColor(ColorName.bubble_white.name))
                bubbleView.setPressStrokeColor(getNowColor(ColorName.bubble_white.name))
                bubbleView.setStrokeColor(getNowColor(ColorName.bubble_white.name))
                bubbleView.background = bubbleView.selectorBackground
            }
        }

        title.text = entity.nameStr
        // An author of zero or one character counts as absent. The sub line is then set to GONE,
        // so it takes no space and cannot be tapped, even if an older listener is still attached.
        if (entity.author.length > 1){
            titleSub.visibility = View.VISIBLE
            titleSub.text = "${entity.author}《${entity.source}》"
            titleSub.setOnClickListener(object : OnBlockClickListener(){
                override fun onBlockClick(view: View) {
                    // A poem nid shorter than four characters, such as "123", makes the tap do
                    // nothing.
                    if (entity.shiNid.length < 4) return
                    val b = Bundle()
                    b.putString("nid",entity.shiNid)
                    ActTool.add(adapter.activity, BrowsePoemActivity::class.java,b)
                }

            })
        }else{
            titleSub.visibility = View.GONE
        }
        // A new listener is set on every bind, so it captures the current row's entity. A word nid
        // of six characters opens the page, while one of five or fewer is ignored.
        bubbleView.setOnClickListener(object : OnBlockClickListener(){
            override fun onBlockClick(view: View) {
                if (entity.wordNid.length > 5){
                    val b = Bundle()
                    b.putString("nid",entity.wordNid)
                    ActTool.add(adapter.activity, BrowseFamousActivity::class.java,b)
                }
            }

        })
        // The row itself stays transparent, so only the bubble shows color.
        itemView.setBackgroundColor(Color.TRANSPARENT)
    }
}
