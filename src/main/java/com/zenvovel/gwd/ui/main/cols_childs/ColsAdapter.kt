/*
 * Feeds a RecyclerView of ColsEntity rows that mixes heading rows and entry rows. Each row's type
 * comes from its entity's category. Each holder gets this adapter back so it can read list and
 * child. child must be set before an entry row is bound, because ColsCellHolder reads it and
 * heading rows do not.
 */
package com.zenvovel.gwd.ui.main.cols_childs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R

import java.util.ArrayList

import local.z.androidshared.ConstShared
import local.z.androidshared.unit.BaseActivitySharedS2

class ColsAdapter(act:BaseActivitySharedS2): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object{
        const val TYPE_TITLE=0
        const val TYPE_COLS=1
    }

    /**
     * The whole list is replaced rather than edited, and the item count follows its size.
     */
    var list: List<ColsEntity> = ArrayList()
    var mActivity:BaseActivitySharedS2=act
    lateinit var child:ColsChild

    /**
     * 获取列表项类型
     * @param position RecycleView列表项索引
     */
    override fun getItemViewType(position: Int): Int {
        // A row with the Undefined category is a heading, and any other category is a clickable
        // entry.
        return if(list[position].category!= ConstShared.Category.Undefined) {
            TYPE_COLS
        } else{
            TYPE_TITLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder:RecyclerView.ViewHolder
        if(viewType== TYPE_TITLE) {
            // The activity is cast to Context to get an inflater.
            holder=ColsTitleCellHolder(LayoutInflater.from(mActivity as Context).inflate(R.layout.cell_cols_title,parent,false))
        } else {
            holder=ColsCellHolder(LayoutInflater.from(mActivity as Context).inflate(R.layout.cell_cols_item,parent,false))
        }
        return holder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the position, so each cast matches the holder that
        // onCreateViewHolder made for that type.
        if(getItemViewType(position)== TYPE_TITLE){
            (holder as ColsTitleCellHolder).fillCell(position,this)
        } else{
            (holder as ColsCellHolder).fillCell(position,this)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }
}
