/*
 * Shows a list of YiCardEntity cards, choosing a layout and holder from each card's childtype.
 * Type 0 uses YiCardCiHolder, 1 YiCardZiJibenHolder, 2 YiCardZiYinzhengHolder, 3 and 4
 * YiCardZiWebHolder, and 5 YiCardLoadingHolder. Any other value falls back to YiCardNoneHolder.
 * Callers fill the public list and the adapter reads it on each call. The adapter remembers the
 * RecyclerView it is attached to, so removeData can find a row's on-screen view to slide out
 * before notifying its removal.
 */
package com.zenvovel.gwd.ui.discover.yi

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R

import local.z.androidshared.data.entity.YiCardEntity

class YiCardAdapter(mAct: YiActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val list: MutableList<YiCardEntity> = ArrayList()
    var activity: YiActivity = mAct
    /**
     * This is null whenever the adapter isn't attached, and removeData then has no view to look
     * up.
     */
    private var attachedRecycler: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecycler = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedRecycler = null
    }

    // A view slid out by removeData is put back before it shows another card.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.translationX = 0f
    }

    /**
     * The childtype doubles as the view type. onCreateViewHolder and onBindViewHolder must map
     * each value to the same holder class, or the casts in binding fail.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].childtype
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.cell_yi_item_cidian, parent, false)
                holder = YiCardCiHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.cell_yi_item_zidian_jiben, parent, false)
                holder = YiCardZiJibenHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.cell_yi_item_zidian_yinzheng, parent, false)
                holder = YiCardZiYinzhengHolder(view)
            }

            // Types 3 and 4 share one layout and holder class, so a holder created for either can
            // be rebound to the other.
            3, 4 -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.cell_yi_item_zidian_web, parent, false)
                holder = YiCardZiWebHolder(view)
            }

            5 -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.cell_yi_item_loading, parent, false)
                holder = YiCardLoadingHolder(view)
            }

            else -> {
                // Any childtype outside 0 to 5, negatives included, gets this layout.
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.cell_yi_item_none, parent, false)
                holder = YiCardNoneHolder(view)
            }
        }
        return holder

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                (holder as YiCardCiHolder).fillCell(position, this)
            }

            1 -> {
                (holder as YiCardZiJibenHolder).fillCell(position, this)
            }

            2 -> {
                (holder as YiCardZiYinzhengHolder).fillCell(position, this)
            }

            3, 4 -> {
                (holder as YiCardZiWebHolder).fillCell(position, this)
            }

            5 -> {
                (holder as YiCardLoadingHolder).fillCell(position, this)
            }

            else -> {
                (holder as YiCardNoneHolder).fillCell(position, this)
            }
        }

    }

    /**
     * This is a linear scan for the first card with the given childtype, returning -1 if none has
     * it. For example, with types [5, 0, 0] and childType 0 it returns 1.
     */
    fun findType(childType: Int): Int {
        for (i in 0..<list.size) {
            if (list[i].childtype == childType) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns -1 when pos is past the end. With size 3 and pos 3, the check 3 > 2 gives -1, and an
     * empty list gives -1 for any pos of zero or more. pos must not be negative.
     */
    fun getPosType(pos: Int): Int {
        if (pos > list.size - 1) {
            return -1
        }
        return list[pos].childtype
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Slides the row at position 1000 pixels to the right over 500 ms, then notifies RecyclerView
     * that the row was removed.
     */
    fun removeData(position: Int) {
        // When no RecyclerView is attached or the row has no view on screen, the animator targets
        // the list entry itself instead of a view.
        val target: Any = attachedRecycler?.findViewHolderForAdapterPosition(position)?.itemView
            ?: list[position]
        // ObjectAnimator resolves the property name by reflection to a setTranslationX method on
        // the target.
        val animator = ObjectAnimator.ofFloat(target, "TranslationX", 0f, 1000f)
        animator.setDuration(500)
        animator.start()
        animator.addListener(object : AnimatorListenerAdapter() {
            // A cancelled slide is reported as removed too, using the position captured when
            // removeData was called.
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                notifyItemRemoved(position)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                notifyItemRemoved(position)
            }
        })
    }

}
