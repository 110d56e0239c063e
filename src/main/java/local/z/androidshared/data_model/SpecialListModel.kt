/*
 * Loads a special topic's list through RepositorySpecialList on a ThreadTool thread. It publishes
 * the result and a status string through two LiveData fields.
 */
package local.z.androidshared.data_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import local.z.androidshared.data.entity.ListEntity
import local.z.androidshared.data_repository.RepositorySpecialList
import local.z.androidshared.tools.ThreadTool

/**
 * A special topic's list, fetched in the background.
 */
class SpecialListModel : ViewModel() {
    // 网络状态
    var netStatus: MutableLiveData<String> = MutableLiveData()

    // 列表
    var list: MutableLiveData<List<ListEntity>> = MutableLiveData()

    fun asynGetNormal(key: String) {
        ThreadTool.post {
            val re = RepositorySpecialList.getSpecialNormal(key)
            // Uses postValue because this runs off the main thread. On failure the list is left
            // untouched, so observers keep the previous list while netStatus carries the error
            // text.
            if (re != null) list.postValue(re)
            netStatus.postValue(if (re != null) "OK" else "网络异常，稍候重试")
        }
    }
}
