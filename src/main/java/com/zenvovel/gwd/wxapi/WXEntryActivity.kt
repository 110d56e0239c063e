package com.zenvovel.gwd.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import local.z.androidshared.channels.UserChannel
import local.z.androidshared.context.WXBase

/**
 * WeChat hands the answer of a sign-in (SendAuth "wechat_login") to this Activity of the app's `wxapi` package;
 * its code goes to UserChannel (the Flutter side and the native sign-in). It shows nothing and closes at once.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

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
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && resp.state == "wechat_login") {
            UserChannel.sendWeixinAccessToken(resp.code)
        }
    }
}
