/*
 * Binds one text cell for a ColsEntity. It applies theme colors and a rounded background, and
 * turns entries with an empty name into invisible spacers. It shows in red the entry whose trimmed
 * name matches child.parent.key, but only inside a ColsActivity of the same type, and picks the
 * text size from the name's length. A click either reports the choice through
 * ColsActivity.onSelect or opens SpecialNewActivity or BrowseActivity, depending on child.type.
 * Font replacement and scaling run last on every bind.
 */
package com.zenvovel.gwd.ui.main.colsViews

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R
import com.zenvovel.gwd.unit.expandDialog.ColsActivity

import local.z.androidshared.ColorNameShared
import local.z.androidshared.ConstShared
import local.z.androidshared.InstanceShared
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.FontTool
import local.z.androidshared.tools.MyColor
import local.z.androidshared.tools.ScreenTool
import local.z.androidshared.tools.ShapeMaker
import local.z.androidshared.ui.BrowseActivity
import local.z.androidshared.ui.SpecialNewActivity
import local.z.androidshared.unit.ui_elements.ScalableTextView

class ColsCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val title: ScalableTextView
    /**
     * This is set again on each fillCell call; the click listener reads it through the holder when
     * the click happens.
     */
    lateinit var adapter: ColsAdapter

    init {
        title = itemView.findViewById(R.id.title)
    }

    fun fillCell(position: Int, ada: ColsAdapter) {
        //颜色
        title.setTextColor(MyColor.getNowColor(ColorNameShared.black.name))
        title.background = ShapeMaker.createRect(MyColor.getNowColor(ColorNameShared.specialBackground.name), ConstShared.padding5 * 3)

        adapter = ada
        val entity = adapter.list[position]

        // An empty name makes an invisible spacer with only 2dp of vertical padding, so it keeps
        // its slot but stays short; named cells get 10dp.
        if (entity.nameStr == "") {
            title.visibility = View.INVISIBLE
            val dp2px = ScreenTool.dp2px(adapter.mActivity as Context, 2)
            title.setPadding(0, dp2px, 0, dp2px)
        } else {
            val dp2px = ScreenTool.dp2px(adapter.mActivity as Context, 10)
            title.setPadding(0, dp2px, 0, dp2px)
            title.visibility = View.VISIBLE
            title.text = entity.nameStr

            // Highlight the currently selected entry
            if(adapter.child.parent.key.trim() == entity.nameStr.trim()){
                // Red is used only when the child's type equals the hosting ColsActivity's type,
                // so an entry with a matching key under a different type stays black.
                if (adapter.child.mActivity is ColsActivity) {
                    if (adapter.child.type == (adapter.child.mActivity as ColsActivity).type) {
                        title.setTextColor(MyColor.getNowColor(ColorNameShared.red.name))
                    } else title.setTextColor(MyColor.getNowColor(ColorNameShared.black.name))
                } else title.setTextColor(MyColor.getNowColor(ColorNameShared.black.name))
            }else{
                title.setTextColor(MyColor.getNowColor(ColorNameShared.black.name))
            }

            // Names of up to four characters use the list_tag dimension as is; longer names are
            // 2px smaller. For example, with list_tag at 40px a six-character name gets a
            // sizeTarget of 38.
            if (entity.nameStr.length < 5) {
                title.sizeTarget = adapter.mActivity.resources.getDimensionPixelSize(R.dimen.list_tag).toFloat()
            } else {
                title.sizeTarget = adapter.mActivity.resources.getDimensionPixelSize(R.dimen.list_tag).toFloat() - 2
            }
        }

        itemView.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                // Spacer cells ignore clicks, even though a listener is installed on every cell.
                if (entity.nameStr == "") return
                // In the selection dialog, report the choice back instead of opening a page
                if (adapter.child.parent.showCloseBtn && listOf(0, 1).contains(adapter.child.type)) {
                    if (adapter.child.mActivity is ColsActivity) {
                        (adapter.child.mActivity as ColsActivity).onSelect(entity.nameStr, entity.type)
                    }
                } else {
                    val bundle = Bundle()
                    // Types 0 and 1 open SpecialNewActivity with the name, the entity type and the
                    // page type; types 2 and 3 open BrowseActivity by entity id, passing the same
                    // type number; any other type does nothing.
                    when (adapter.child.type) {
                        0, 1 -> {
                            bundle.putString("titleStr", entity.nameStr)
                            bundle.putInt("type", entity.type)
                            bundle.putInt("pageType", adapter.child.type)
                            ActTool.add(ada.mActivity as Activity, SpecialNewActivity::class.java, bundle, 11, false, 0)
                        }
                        2 -> {
                            bundle.putString("nid", entity.id)
                            bundle.putInt("type", 2)
                            ActTool.add(ada.mActivity as Activity, BrowseActivity::class.java, bundle, 11, false, 0)
                        }
                        3 -> {
                            bundle.putString("nid", entity.id)
                            bundle.putInt("type", 3)
                            ActTool.add(ada.mActivity as Activity, BrowseActivity::class.java, bundle, 11, false, 0)
                        }
                    }
                }
            }
        })

        // Runs on every bind, so recycled views pick up the current font and the
        // InstanceShared.txtScale setting.
        FontTool.replaceFont(itemView)
        FontTool.changeSize(adapter.mActivity as Activity, itemView, InstanceShared.txtScale)
    }
}
