package com.zenvovel.gwd.data_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import local.z.androidshared.data.entity.WordImageEntity

/**
 * 发现Model
 */
class DiscoverModel : ViewModel() {

    // 列表
    var list: MutableLiveData<List<WordImageEntity>> = MutableLiveData()

}
