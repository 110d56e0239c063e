/*
 * Holds loading rows of YiCardAdapter; fillCell only records the adapter and casts the entry,
 * leaving the inflated layout unchanged.
 */
package com.zenvovel.gwd.ui.discover.yi

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.zenvovel.gwd.R
import local.z.androidshared.data.entity.YiCardEntity

class YiCardLoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val root: ConstraintLayout = itemView.findViewById(R.id.cardRoot)

    private lateinit var adapter: YiCardAdapter

    fun fillCell(position: Int, ada: YiCardAdapter) {
        adapter = ada
        // Throws if the entry is not a YiCardEntity.
        val listCont = adapter.list[position] as YiCardEntity
    }
}
