/*
 * Starts a WeChat Pay request on the main thread from the prepay fields Flutter supplied, filling
 * the app and partner IDs from shared constants.
 */
package local.z.androidshared.pay

import com.tencent.mm.opensdk.modelpay.PayReq
import local.z.androidshared.ConstShared
import local.z.androidshared.context.WXBase
import local.z.androidshared.mylog
import local.z.androidshared.tools.ThreadTool

object PayWeixin {

    private fun sendWeixinRequest(prepayId: String, nonceStr: String,
                                  timeStamp: String, sign: String) {
        // packageValue is always the fixed "Sign=WXPay", and the log line is written only after
        // sendReq returns.
        val req = PayReq()
        req.appId = ConstShared.weixinId
        req.partnerId = ConstShared.wxPartnerId
        req.prepayId = prepayId
        req.packageValue = "Sign=WXPay"
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = sign
        WXBase.mWeixin.sendReq(req)
        val appId = req.appId
        val partnerId = req.partnerId
        val nonce = req.nonceStr
        val signT = req.sign
        mylog(
            "pay toWXAPP appId:$appId preId:$prepayId partnerId:$partnerId nonce:$nonce sign:$signT"
        )
    }

    fun launchWeixin(preId: String, nonceStr: String, timestamp: String,
                     signature: String) {
        // Posts to the main thread, so callers may call this from any thread.
        ThreadTool.postMain { sendWeixinRequest(preId, nonceStr, timestamp, signature) }
    }
}
