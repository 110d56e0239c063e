package com.zenvovel.gwd.data_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import local.z.androidshared.data.entity.ListEntity
import local.z.androidshared.tools.CommonTool

/**
 * 首页列表Vm
 */
class HomeListModel : ViewModel() {

    // 网络状态
    var netStatus : MutableLiveData<String> = MutableLiveData()

    // 列表
    var list: MutableLiveData<List<ListEntity>> = MutableLiveData()

    // 最大页
    var maxPage = 1

    // 是否有下一页
    var hasNextPage = true

    // 刷新时间
    var upTime = CommonTool.getNowMill()

}
