/*
 * Binds one entry row of the index list. It styles the title, and an entity with an empty name
 * becomes an invisible spacer. The entry matching the current selection turns red. A tap either
 * passes the choice back to ColsActivity or opens a page for the entity's category. Both paths
 * depend on adapter.child, so the adapter must set that before binding.
 */
package com.zenvovel.gwd.ui.main.cols_childs

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R
import com.zenvovel.gwd.unit.expandDialog.ColsActivity

import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.dp
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.ui.browse.BrowseAuthorActivity
import local.z.androidshared.ui.browse.BrowseBookActivity
import local.z.androidshared.ui.special.SpecialActivity
import local.z.androidshared.unit.ui_elements.ScalableTextView

class ColsCellHolder(itemView: View): RecyclerView.ViewHolder(itemView){
    lateinit var adapter:ColsAdapter
    private val title: ScalableTextView = itemView.findViewById(R.id.title)

    fun fillCell(position:Int, ada: ColsAdapter) {
        // The colour and background are set again on every bind because recycled holders may still
        // carry the red highlight.
        title.setTextColorName(ColorShared.Name.black.name)
        title.setBg(ColorShared.Name.background.name,dp(15))

        adapter=ada
        val entity=adapter.list[position]
        // An empty name keeps the cell's space but hides the text, and the small 2 dp padding
        // makes a thin gap; taps on it are ignored below.
        if(entity.nameStr=="") {
            title.visibility= View.INVISIBLE
            title.setPadding(0,dp(2),0,dp(2))
        } else {
            title.setPadding(0,dp(10),0,dp(10))
            title.visibility= View.VISIBLE
            title.text=entity.nameStr
            //is color red?
            if(adapter.child.parent_2.key.trim()==entity.nameStr.trim() ){
                if(adapter.child.mActivity is ColsActivity) {
                    if(adapter.child.category== (adapter.child.mActivity as ColsActivity).type) {
                        title.setTextColorName(ColorShared.Name.red.name)
                    } else {
                        title.setTextColorName(ColorShared.Name.black.name)
                    }

                } else
                    title.setTextColorName(ColorShared.Name.black.name)
            } else {
                title.setTextColorName(ColorShared.Name.black.name)
            }


            // Short names get larger text; for example, a 4-character name is set at 14 sp and a
            // 5-character name at 12 sp.
            if(entity.nameStr.length<5) {
                title.setTargetSize(DisplayTool.spToPx(14))
            } else {
                title.setTargetSize(DisplayTool.spToPx(12))
            }
        }


        // The listener is replaced on every bind, so it always refers to the entity at this
        // position.
        itemView.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                // 检查标题是否为空
                if (entity.nameStr == "") return

                // 可关闭的选择模式下，诗词和名句分类直接将结果回传到ColsActivity
                if (adapter.child.parent_2.showCloseBtn && arrayListOf(ConstShared.Category.Poem, ConstShared.Category.Famous).contains(adapter.child.category)) {
                    // Outside ColsActivity this branch does nothing.
                    if (adapter.child.mActivity is ColsActivity) {
                        (adapter.child.mActivity as ColsActivity).onSelect(entity.nameStr, entity.subclass)
                    }
                } else {
                    // 跳转对应页面
                    val bundle = Bundle()

                    // The entity's own category picks where to go, and categories not listed do
                    // nothing.
                    when (entity.category) {
                        ConstShared.Category.Poem, ConstShared.Category.Famous -> SpecialActivity.addPage(entity.nameStr, entity.category, entity.subclass)
                        ConstShared.Category.Book -> {
                            // The book and author pages both receive the entity's idStr under the
                            // key "nid".
                            bundle.putString("nid", entity.idStr)
                            ActTool.add(ada.mActivity as Activity, BrowseBookActivity::class.java, bundle)
                        }
                        ConstShared.Category.Author -> {
                            bundle.putString("nid", entity.idStr)
                            ActTool.add(ada.mActivity as Activity, BrowseAuthorActivity::class.java, bundle)
                        }
                        else ->{}
                    }
                }
            }
        })




    }
}
