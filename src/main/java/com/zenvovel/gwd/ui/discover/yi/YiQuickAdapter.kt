/*
 * Feeds quick-pick rows into a list view, showing each entry's name with its pyString beneath it,
 * and turns a tap on a row into a lookup in the owning YiActivity. Cells are recycled through a
 * ViewHolder kept in the view tag. A tap sets the activity's lockQuick flag, fills its search bar,
 * hides its tip, schedules model.get for the name and clears the flag 200 ms later, so activity
 * must be assigned before the list first renders.
 */
package com.zenvovel.gwd.ui.discover.yi

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import com.zenvovel.gwd.R
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.ui_elements.ScalableTextView

class YiQuickAdapter: BaseAdapter() {

    class ViewHolder {
        lateinit var title: ScalableTextView
        lateinit var titleSub: ScalableTextView
        lateinit var actArea: LinearLayout
    }

    /**
     * Lateinit and used both for inflation and on every tap, so reading it before assignment
     * throws.
     */
    lateinit var activity: YiActivity
    var list: List<YiQuickEntity> = ArrayList()

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val conView: View
        val holder: ViewHolder
        // A new cell is inflated and its holder cached in the tag; a recycled cell reuses that
        // holder and skips the findViewById lookups.
        if (convertView==null){
            conView = LayoutInflater.from(activity).inflate(R.layout.cell_yi_quick_item,null)
            holder = ViewHolder()
            conView.apply {
                holder.title = this.findViewById(R.id.title)
                holder.titleSub = this.findViewById(R.id.titleSub)
                holder.actArea = this.findViewById(R.id.actArea)
                tag = holder
            }
        }else{
            conView = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.title.text = list[position].name
        holder.titleSub.text = list[position].pyString
        // The listener is replaced on every bind, so a recycled cell acts on its current position
        // rather than the one it was first built for.
        holder.actArea.setOnClickListener(object : OnBlockClickListener(){
            override fun onBlockClick(view: View) {
                activity.lockQuick = true
                // Waits 800 ms before the lookup when isUp() is true, otherwise runs it at once.
                val delay = if (activity.isUp()) 800L else 0L
                val name = list[position].name
                activity.searchBar.setText(name)
                activity.tip.visibility = View.GONE
                ThreadTool.postMain(delay){
                    activity.model.get(activity,name)
                }
                // Released after 200 ms whatever the lookup delay is, so in the 800 ms case the
                // flag is already false when model.get runs.
                ThreadTool.post(200L){
                    activity.lockQuick = false
                }
            }
        })

        return conView
    }
}
