/*
 * Shows one character per square cell of the KaoGrid and turns taps into edits of the shared
 * KaoGrid state. A tap on an unpicked cell appends its character to game.result, pushes its
 * position onto game.lastPos, highlights it and plays a bounce. A tap on the picked cell whose
 * position is on top of lastPos undoes that pick. game and size must be set before the
 * RecyclerView binds cells, as layoutGrid does.
 */
package com.zenvovel.gwd.ui.discover.kao

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R

import local.z.androidshared.ColorShared
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.StringTool
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_elements.ScalableTextView

class KaoGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One character per entry, filled by KaoGrid.layoutGrid.
     */
    var list = mutableListOf<String>()
    lateinit var game: KaoGrid
    /**
     * Side length in pixels of each square cell.
     */
    var size = 0
    class ItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var textView: ScalableTextView
        var button: com.zenvovel.gwd.ui.discover.kao.ButtonGrid

        init {
            button = itemView.findViewById(R.id.button)
            textView = itemView.findViewById(R.id.title)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_kao_grid_item, parent, false) // 加载布局文件并获得View对象
        return ItemHolder(v)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val itemHolder = holder as ItemHolder
        // Text colour is reset to black on every bind.
        itemHolder.textView.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        // 设置大小并绑定文字
        itemHolder.itemView.layoutParams=ViewGroup.LayoutParams(size, size)
        itemHolder.textView.text = list[position]
        // The listener captures this bind's position, which is what lastPos stores and compares
        // against.
        itemHolder.textView.setOnClickListener(object : OnBlockClickListener(){
            override fun onBlockClick(v: View) {
                if(!game.isEnabled) return
                if(itemHolder.textView.isSelected){
                    // Only the most recent pick can be undone, so deselection runs in reverse
                    // order of picking.
                    if (game.getlastPos() == position) {
                        itemHolder.textView.isSelected = false
                        itemHolder.textView.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
                        game.lastPos.removeLast()
                        // Drops the last character of result; the reassignment reruns the KaoGrid
                        // observer and redraws the subject.
                        game.result = StringTool.safeCut(game.result, 0, game.result.length -1)
                        itemHolder.button.clearWave()
                    }
                }else{
                    // Appending reassigns result, so the subject label updates at once.
                    game.result += itemHolder.textView.text
                    game.lastPos.add(position)
                    itemHolder.textView.isSelected=true
                    itemHolder.textView.setTextColor(Color.WHITE)
                    itemHolder.button.startWave()

                    animateSh(itemHolder.itemView)
                    // Once as many characters as the solution has are picked, taps are disabled
                    // and the round ends, right or wrong.
                    if(game.result.length==game.solution.length){
                        game.isEnabled=false
                        game.exit()
                    }
                }
            }
        })
    }

    /**
     * Springs the cell's scale from 0.8 back to 1.0 on both axes with medium stiffness and a
     * high-bounce damping ratio.
     */
    fun animateSh(v:View){

        //缩放弹簧动画
        val scaleXAnimation = androidx.dynamicanimation.animation.SpringAnimation(v, androidx.dynamicanimation.animation.SpringAnimation.SCALE_X, 1.0f)
        val scaleYAnimation = androidx.dynamicanimation.animation.SpringAnimation(v, androidx.dynamicanimation.animation.SpringAnimation.SCALE_Y, 1.0f)

        //修改弹簧阻尼
        scaleXAnimation.spring.stiffness =
            androidx.dynamicanimation.animation.SpringForce.STIFFNESS_MEDIUM
        scaleXAnimation.spring.dampingRatio =
            androidx.dynamicanimation.animation.SpringForce.DAMPING_RATIO_HIGH_BOUNCY
        //设置初始值
        scaleXAnimation.setStartValue(0.8f)

        //修改弹簧阻尼
        scaleYAnimation.spring.stiffness =
            androidx.dynamicanimation.animation.SpringForce.STIFFNESS_MEDIUM
        scaleYAnimation.spring.dampingRatio =
            androidx.dynamicanimation.animation.SpringForce.DAMPING_RATIO_HIGH_BOUNCY

        //设置初始值
        scaleYAnimation.setStartValue(0.8f)

        scaleXAnimation.start()
        scaleYAnimation.start()
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
