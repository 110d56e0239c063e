/*
 * Shares a channel code string through observable LiveData held in a ViewModel.
 */
package com.zenvovel.gwd.data_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ChannelModel : ViewModel() {

    // 渠道code
    var channelResult: MutableLiveData<String> = MutableLiveData()

}
