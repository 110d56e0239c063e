package com.zenvovel.gwd.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import local.z.androidshared.context.WXBase
import local.z.androidshared.mylog

/**
 * WeChat hands the answer of a WeChat Pay order (RewardActivity, PayWeixin) to this Activity of the app's `wxapi`
 * package. It shows nothing and closes at once; the VIP page that comes back asks the server whether the order
 * was paid.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXBase.mWeixin.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        WXBase.mWeixin.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        mylog("微信支付结果 errCode:${resp?.errCode} errStr:${resp?.errStr}")
    }
}
