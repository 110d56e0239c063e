/*
 * Fills a normal row: a numbered message with underline spans, a status icon and an optional
 * correct-answer line. The entry's lineStart and lineEnd mark an underlined range in the message,
 * shifted past the number prefix. Any run between "￣" characters is also underlined and made
 * invisible. The icon and sub-row follow isDone and correctString.
 */
package com.zenvovel.gwd.ui.share_result

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.discover.kao.KaoUnderSpan

import local.z.androidshared.ColorShared
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_elements.ScalableTextView

class ShareResultNormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    private var adapter : ShareResultAdapter? = null
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val icon: ImageView = itemView.findViewById(R.id.icon)
    private val titleSub: ScalableTextView = itemView.findViewById(R.id.titleSub)
    private val subRow: LinearLayout = itemView.findViewById(R.id.subRow)
    private val line: LinearLayout = itemView.findViewById(R.id.line)

    fun fillCell(position: Int, ada:ShareResultAdapter){

        title.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        titleSub.setTextColor(ColorTool.getNowColor(ColorShared.Name.red.name))
        icon.imageTintList = ColorStateList.valueOf(ColorTool.getNowColor(ColorShared.Name.black.name))
        line.setBackgroundColor(ColorTool.getNowColor(ColorShared.Name.banLine.name))


        adapter = ada
        val entity = ShareResultActivity.list[position]

        // For position 0 the prefix is "1. ", so subStart is 3 and every message offset moves
        // right by 3.
        val s = "${position+1}. "
        // 下划线位置需跳过序号前缀
        val subStart = s.length

        val spannable = SpannableString(s + entity.message)

        // Clamping writes back into the shared entity. Example: prefix length 3 and message
        // "abcdef" give length 9, so a lineEnd of 10 becomes 6. With lineStart 1 the span then
        // covers 4 to 9. No span is added when lineEnd is 0 or not past lineStart.
        if (entity.lineEnd > 0) {
            if (entity.lineEnd+subStart > spannable.length)
                entity.lineEnd = spannable.length-subStart

            if (entity.lineEnd > entity.lineStart) {
                spannable.setSpan(
                    KaoUnderSpan(ada.activity),
                    entity.lineStart+subStart,
                    entity.lineEnd+subStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

            }
        }

        spannable.let {
            // These indexes already include the prefix. Every character from the first "￣" to the
            // last is hidden and underlined, including those between them: in "1. a￣b￣" that is
            // positions 4 through 6.
            if(it.contains("￣")){
                val posStart = it.indexOf("￣")
                val posEnd = it.lastIndexOf("￣") +1
                for(i in posStart until posEnd){
                    spannable.setSpan(ForegroundColorSpan(ada.activity.resources.getColor(android.R.color.transparent)),i,i+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(KaoUnderSpan(ada.activity),i,i+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        title.text = spannable


            // If done and correctString is non-empty, the row shows the wrong icon and the answer
            // line. If done and correctString is empty, it shows the right icon. If not done, it
            // shows the question icon. Each branch sets the sub-row because holders are reused.
            if(entity.isDone){
                if(entity.correctString.isNotEmpty()){

                    titleSub.text = "正确答案：" + entity.correctString
                    subRow.visibility = View.VISIBLE
                    icon.setImageResource(R.drawable.icon_wrong)
                }else{
                    subRow.visibility = View.GONE
                    icon.setImageResource(R.drawable.icon_right)
                }

            }else{
                subRow.visibility = View.GONE
                icon.setImageResource(R.drawable.icon_question)
            }


        if(position== ShareResultActivity.list.size-1) 
            line.visibility = View.GONE
        else
            line.visibility = View.VISIBLE
    }

}
