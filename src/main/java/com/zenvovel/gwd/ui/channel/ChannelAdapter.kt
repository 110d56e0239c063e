/*
 * Backs the channel editing screen with a single list that mixes title bars and channel entries,
 * each row inflated from the layout id it carries. Row 0 is a title bar, rows 1..lockedSize hold
 * locked channels, and everything after them is the unlocked section. Taps, long presses and the
 * edit toggle all flip the shared isEditing flag or move rows across the locked boundary through
 * itemMove. lockedSize must change together with every move so that the position checks in
 * setChannel stay valid. After each move, refreshItemDecoration is sent to the listener.
 */
package com.zenvovel.gwd.ui.channel

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.App
import com.zenvovel.gwd.R

import java.util.ArrayList
import java.util.Collections

import local.z.androidshared.ColorShared
import local.z.androidshared.dp
import local.z.androidshared.mylog
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.ShapeMaker
import local.z.androidshared.tools.StringTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.Ctoast
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorImageView
import local.z.androidshared.unit.ui_elements.ScalableTextView

class ChannelAdapter(
    var activity: ChannelActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds title bars and channels in display order; lockedSize and fixedSize describe where the
     * sections fall in it, so edits to it must keep those counts in step.
     */
    var list: MutableList<ChannelBean> = ArrayList()
    var isEditing = false
    /**
     * Locked channels at positions 1..fixedSize can only be opened, never removed or moved out of
     * the locked section.
     */
    var fixedSize = 0//即不可删除的固定项
    /**
     * Number of locked channels; they occupy positions 1..lockedSize because a title bar sits at
     * 0, and addToSelected keeps it at 20 or below.
     */
    var lockedSize = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is itself a layout resource id, so it can be inflated directly; any id
        // other than adapter_channel gets a TitleHolder.
        val view = LayoutInflater.from(activity)
            .inflate(viewType, parent, false)
        return if (viewType == R.layout.adapter_channel) {
            ChannelHolder(view)
        } else {
            TitleHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChannelHolder) {
            setChannel(holder, position)
        } else if (holder is TitleHolder) {
            setTitleBar(holder, position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].layoutId
    }



    private fun setChannel(
        holder: ChannelHolder,
        position: Int
    ) {
        // Channel rows must carry a non-null entity; a bean with a channel layout and no entity
        // throws here.
        val data = list[position].entity!!
        val name = StringTool.getJoinedFilterName(
            data.category,
            data.subclass,
            data.nameStr,
            true
        )
        holder.titleLabel.text = name

        holder.titleLabel.setOnClickListener {
            // layoutPosition is read when the tap happens, not at bind time, because earlier moves
            // may have shifted this row since it was bound.
            if (holder.layoutPosition < lockedSize + 1) {//已固定栏目一层
                if (holder.layoutPosition <= fixedSize) {//固定栏目，只可跳转
                    activity.setGotoTab(data)
                    activity.closePage()
                } else {//操作固定栏目
                    if (isEditing) {
                        removeFromSelected(holder)
                    } else {//跳转
                        activity.setGotoTab(data)
                        activity.closePage()
                    }
                }
            } else {//未固定栏目
                if (isEditing) {//从下方删除
                    // Unlocked rows in edit mode are deleted outright, from the list and from the
                    // database, instead of being moved.
                    removeFromUnSelectedPos(
                        holder.itemView,
                        position
                    )
                } else {
                    addToSelected(holder, position)
                }
            }
        }

        // A long press only switches edit mode on; switching it off again is left to the edit
        // button on the first title bar.
        holder.titleLabel.setOnLongClickListener {
            if (!isEditing) {
                isEditing = true
                notifyDataSetChanged()
            }
            true
        }

        //动态设置字号
        if (name.length < 5) {
            holder.titleLabel.setTargetSize(DisplayTool.spToPx(14))
        } else if (name.length == 5) {
            holder.titleLabel.setTargetSize(DisplayTool.spToPx(13))
        } else {
            holder.titleLabel.setTargetSize(DisplayTool.spToPx(12))
        }

        holder.btnDelete.setOnClickListener {
            // Sends the delete tap through the title's click handler, so it follows the same
            // locked, unlocked and editing rules.
            holder.titleLabel.performClick()
        }

        // position - 1 < fixedSize is the same as position <= fixedSize, so rows 1..fixedSize
        // never show a delete button.
        if (position - 1 < fixedSize) {//固定部分不能删
            holder.btnDelete.visibility = View.GONE
        } else {
            holder.btnDelete.visibility = if (isEditing) View.VISIBLE else View.GONE
        }
        holder.titleLabel.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))

        if (AppTool.isGsw()) {
            holder.titleLabel.setBg(ColorShared.Name.dialogBg.name, dp(15))
        } else {
            holder.titleLabel.setFullRoundBg(ColorShared.Name.background.name)
        }
        holder.btnDelete.setTintColorName(ColorShared.Name.black666.name)
        holder.btnDelete.background = ShapeMaker.createCircle(ColorTool.getNowColor(ColorShared.Name.background.name), dp(16))

    }


    private fun setTitleBar(holder: TitleHolder, position: Int) {
        holder.titleLabel.text = list[position].name

        // Only the first title bar shows the edit toggle and uses the hints for the locked
        // section; later bars get a 60 px top gap and hints for the unlocked section.
        if (position == 0) {
            holder.itemView.setPadding(0, 0, 0, 0)
            when {
                isEditing -> {
                    holder.nameSub.text = "长按拖拽排序，点击移除"
                    holder.editBtn.text = "完成"
                }
                else -> {
                    holder.nameSub.text = "点击进入栏目"
                    holder.editBtn.text = "编辑"
                }
            }
            holder.editBtn.visibility = View.VISIBLE
        }else{
            holder.itemView.setPadding(0, 60, 0, 0)
            if(isEditing){
                holder.nameSub.text = "点击移除"
            }else{
                holder.nameSub.text = "点击添加到固定栏目"
            }
            holder.editBtn.visibility = View.GONE
        }

        holder.editBtn.setOnClickListener(object :OnBlockClickListener(){
            override fun onBlockClick(v: View) {
                isEditing = !isEditing
                notifyDataSetChanged()
            }
        })

        // The search button is shown only on the title bar whose name equals this literal.
        holder.searchBtn.visibility = if(list[position].name == "推荐栏目"){
            View.VISIBLE
        }else{
            View.GONE
        }
        holder.searchBtn.setOnClickListener(object :OnBlockClickListener(){
            override fun onBlockClick(v: View) {
                ActTool.add(activity, ChannelSearchActivity::class.java, null, -1, false, 0)
            }
        })

        holder.titleLabel.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        holder.nameSub.setTextColor(ColorTool.getNowColor(ColorShared.Name.black999.name))
        holder.searchBtn.imageTintList = ColorStateList.valueOf(ColorTool.getNowColor(ColorShared.Name.black999.name))
        holder.editBtn.setTextColor(ColorTool.getNowColor(ColorShared.Name.link.name))
    }


    fun addToSelected(holder: ChannelHolder, position: Int) {
       // Refuses a 21st locked channel; no state changes when the cap is hit.
       if(lockedSize>=20){
           mylog("当前selectedSize:${lockedSize}")
           Ctoast.show("最多可选择20个栏目")
           return
       }
        // The count is raised before the move, so the new target index is the slot just past the
        // old last locked row, where the second title bar stood. For example, with lockedSize 3,
        // tapping row 6 sets lockedSize to 4 and moves the row from 6 to 4, which pushes that
        // title bar down to 5.
        lockedSize++
        list[position].isLocked = true
        list[position].toLock = true
        itemMove(holder.layoutPosition, lockedSize)
        notifyItemChanged(lockedSize)
        onItemRangeChangeListener?.refreshItemDecoration()
    }

    /**
     * Does the same as addToSelected, but takes a position directly, for callers without a holder.
     */
    fun addToSelectedPos(position:Int) {
        if(lockedSize>=20){
            mylog("当前selectedSize:${lockedSize}")
            Ctoast.show("最多可选择20个栏目")
            return
        }
        lockedSize++
        list[position].isLocked = true
        list[position].toLock = true
        itemMove(position, lockedSize)
        notifyItemChanged(lockedSize)
        onItemRangeChangeListener?.refreshItemDecoration()
    }

    /**
     * Delete[edit state]
     */
    fun removeFromSelected(holder: ChannelHolder) {
        holder.btnDelete.visibility = View.GONE
        val position =holder.layoutPosition
        list[position].isLocked = false
        list[position].toLock = false
        // Moves the row to lockedSize + 1 before the count drops, so it lands just after the
        // second title bar. For example, with lockedSize 4, row 2 goes to 5 and the title bar
        // shifts up to 4; lockedSize then becomes 3.
        itemMove(position, lockedSize + 1)
        notifyItemRangeChanged(lockedSize + 1, 1)
        onItemRangeChangeListener?.refreshItemDecoration()
        lockedSize--
    }

    fun removeFromSelectedPos(position:Int) {
        list[position].isLocked = false
        list[position].toLock = false
        itemMove(position, lockedSize + 1)
        notifyItemRangeChanged(lockedSize + 1, 1)
        onItemRangeChangeListener?.refreshItemDecoration()
        lockedSize--
    }

    /**
     * Delete an unselected item[edit state]
     */
    fun removeFromUnSelectedPos(
        view: View,
        position: Int
    ) {
        // The database delete is handed to ThreadTool.post, while the list removal below happens
        // straight away.
        val entity =  list[position].entity
        if(entity!=null){
            ThreadTool.post{
                App.db.channelDao().deleteByName(entity.nameStr,entity.categoryStr,entity.subclassStr)
            }
        }
        list.removeAt( position)
        notifyItemRemoved( position)
        onItemRangeChangeListener?.refreshItemDecoration()
        // A full refresh follows the single-item notice so that positions already bound in the
        // click listeners are rebound.
        notifyDataSetChanged()
    }

    /**
     * Slides the view from its current left and top toward (x, y) while fading it out over 350 ms.
     * When the animation ends, it removes the row at position and undoes the transform.
     */
    private fun removeAnimation(
        view: View,
        x: Float,
        y: Float,
        position: Int
    ) {
        val beforeX = view.left
        val beforeY = view.top
        val aniTransitionX = ObjectAnimator.ofFloat(
            view, "translationX", 0f, x - beforeX
        )
        val aniTransitionY = ObjectAnimator.ofFloat(
            view, "translationY", 0f, y - beforeY
        )
        val aniAlpha = ObjectAnimator.ofFloat(
            view, "alpha", 1f, 0f
        )
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(aniTransitionX, aniTransitionY, aniAlpha)
        animatorSet.duration = 350
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                list.removeAt(position)
                notifyItemRemoved(position)
                onItemRangeChangeListener?.refreshItemDecoration()
                // The view may be recycled for another row, so its translation and alpha are
                // restored after the row is gone.
                resetView(view, x - beforeX, y - beforeY)
                notifyDataSetChanged()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }




    /**
     * Puts translation back to 0 and alpha back to 1 at once, after a 5 ms delay, by animating
     * from the offsets that removeAnimation applied.
     */
    private fun resetView(
        view: View,
        x: Float,
        y: Float
    ) {
        val aniTransitionX = ObjectAnimator.ofFloat(
            view, "translationX", -x, 0f
        )
        val aniTransitionY = ObjectAnimator.ofFloat(
            view, "translationY", -y, 0f
        )
        val aniAlpha = ObjectAnimator.ofFloat(
            view, "alpha", 0f, 1f
        )
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(aniTransitionX, aniTransitionY, aniAlpha)
        animatorSet.duration = 0
        animatorSet.startDelay = 5
        animatorSet.start()
    }

    /**
     * Moves one row from index from to index to using adjacent swaps, so every row in between
     * shifts by one, then reports a single move. When from equals to, nothing is swapped, but the
     * move is still reported and the activity is still marked changed.
     */
    fun itemMove(from: Int, to: Int) {
        activity.setChanged(true)
        if (from < to) {
            var i = from
            while (i < to) {
                Collections.swap(list, i, i + 1)
                i++
            }
        } else if (to + 1 <= from) {
            var i = from
            while (i > to + 1) {
                Collections.swap(list, i, i - 1)
                i--
            }
            Collections.swap(list, i, i - 1)
        }
        notifyItemMoved(from, to)
    }

    /**
     * Told after each add, remove or delete so item decorations can be redrawn for the new section
     * sizes.
     */
    var onItemRangeChangeListener: OnItemRangeChangeListener? = null

    interface OnItemRangeChangeListener {
        fun refreshItemDecoration()
    }

    class ChannelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleLabel: ScalableTextView = itemView.findViewById(R.id.channelTitle)
        val btnDelete: ColorImageView = itemView.findViewById(R.id.channelDel)
    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleLabel: TextView = itemView.findViewById(R.id.channelTitle)
        val nameSub: TextView = itemView.findViewById(R.id.channelTitleSub)
        val editBtn: TextView = itemView.findViewById(R.id.channelEditBtn)
        val searchBtn:ImageView = itemView.findViewById(R.id.channelSearchBtn)
    }



}
