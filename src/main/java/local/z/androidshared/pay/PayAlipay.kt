/*
 * Runs an Alipay payment off the main thread and turns the SDK result into a pay-result message
 * for Flutter through PayChannel. PayChannel stores the order number before the payment starts.
 * The cancel and failure paths report that stored value, while the success path reports the
 * out_trade_no parsed from the SDK result.
 */
package local.z.androidshared.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import local.z.androidshared.enums.OrderMethod
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.JsonTool
import org.json.JSONObject

object PayAlipay {

    /**
     * Set by PayChannel before each launch and read only on the cancel and failure paths.
     */
    var orderNumber = ""

    fun launchAlipay(activity: Activity, aliStr: String) {
        mylog("PackAlipay launchAlipay")
        // payV2 blocks until the user finishes in Alipay, so it runs on a fresh thread.
        val runnable = Runnable { runAlipayPayment(activity, aliStr) }
        val thread = Thread(runnable)
        thread.start()
    }

    private fun runAlipayPayment(activity: Activity, aliStr: String) {
        val alipay = PayTask(activity)
        val result = alipay.payV2(aliStr, true)
        val payResult = PayAlipayPayResult(result)
        val resultInfo: String = payResult.result ?: ""
        // A missing status becomes "-1", which is neither "9000" nor "6001" and so falls to the
        // failure branch.
        val resultStatus: String = payResult.resultStatus ?: "-1"
        mylog("alipay:$resultInfo status:$resultStatus")
        if (resultStatus == "9000") {//返回码是resultStatus
            mylog("支付宝支付成功")
            val j = JsonTool.optJsonObject(resultInfo) ?: JSONObject()
            val orderNumber = j.optJSONObject("alipay_trade_app_pay_response")
                ?.let { optStringAvoidNull(it, "out_trade_no") } ?: ""
            PayChannel.sendPayResult(OrderMethod.alipay, orderNumber,
                null, null, null, null)
        } else if (resultStatus == "6001") {
            PayChannel.sendPayResult(OrderMethod.alipay, null,
                orderNumber, null, null, "交易取消")
        } else {
            val message = "支付失败请重试或联系管理员。错误码：$resultStatus"
            mylog(message)
            PayChannel.sendPayResult(OrderMethod.alipay, null,
                orderNumber, null, null, message)

        }
    }

    fun showSdkVersion(activity: Activity) {
        val alipay = PayTask(activity)
        mylog("支付宝 SDK 版本", alipay.version)
    }


}
