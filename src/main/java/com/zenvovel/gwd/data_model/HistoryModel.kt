package com.zenvovel.gwd.data_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvovel.gwd.App
import com.zenvovel.gwd.ui.main.home_childs.HomeHistoryView
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity_db.HistoryEntity
import local.z.androidshared.tools.ThreadTool

/**
 * 足迹 list: pages of the `history` table, newest first, of the type chosen in the shown
 * HomeHistoryView.
 */
class HistoryModel : ViewModel() {
    companion object {
        const val PAGE_SIZE = 20
    }

    var listData: MutableLiveData<List<HistoryEntity>> = MutableLiveData()

    /** Time (t) of the last row loaded; 0 starts again from the newest. */
    var currentOffset = 0

    fun loadData(isSpecial: Boolean) {
        val view = HomeHistoryView.attachedView?.get() ?: return
        val category = if (isSpecial) ConstShared.Category.Special else view.filterCategory.type
        val before = currentOffset
        ThreadTool.post {
            val dao = App.db.historyDao()
            val rows = if (category == ConstShared.Category.Undefined) {
                if (before == 0) dao.listAll(PAGE_SIZE) else dao.listAll(before, PAGE_SIZE)
            } else {
                if (before == 0) dao.list(category.name, PAGE_SIZE) else dao.list(category.name, before, PAGE_SIZE)
            }
            rows.lastOrNull()?.let { currentOffset = it.t }
            listData.postValue(rows)
        }
    }
}
