/*
 * Dispatches pay requests from Flutter by their secondary tag and sends pay outcomes back to
 * Flutter as JSON. Alipay requests store the order number in PayAlipay and then launch the
 * payment. WeChat requests forward their four signed fields to PayWeixin. PayAlipay calls
 * sendPayResult when its payment ends.
 */
package local.z.androidshared.pay

import com.alipay.sdk.app.EnvUtils
import io.flutter.plugin.common.BasicMessageChannel
import local.z.androidshared.context.WXBase
import local.z.androidshared.enums.OrderMethod
import local.z.androidshared.flutter_stuff.AppToFlutter
import local.z.androidshared.flutter_stuff.FlutterMainActivity
import local.z.androidshared.optStringAvoidNull
import org.json.JSONObject

/**
 * 微信支付、支付宝支付的消息通道，用于Flutter与Android之间消息收发。
 */
object PayChannel {

    /**
     * Primary tag under which every pay result is sent to Flutter.
     */
    val tagPrimary = "pay"
    val tagPayExistsPayNameList = "payExistsPayNameList"
    val tagAlipayBuy = "payAlipayBuy"
    val tagWeixinBuy = "payWeixinBuy"
    val tagPayResult = "payResult"


    /**
     * Every branch returns false, whether or not the action matched, and only the pay-list branch
     * answers through reply. Missing JSON fields or a null json become empty strings.
     */
    fun receivedFromFlutter(activity: FlutterMainActivity, secondaryAction: String,
                            json: JSONObject?,
                            reply: BasicMessageChannel.Reply<String>): Boolean {
        return when (secondaryAction) {
            tagPayExistsPayNameList -> {
                // Alipay is always offered and WeChat only when its app is installed, so Flutter
                // gets "weixin,alipay" or just "alipay".
                val payList = ArrayList<String>()
                if (WXBase.mWeixin.isWXAppInstalled) {
                    payList.add("weixin")
                }
                payList.add("alipay")
                reply.reply(payList.joinToString(","))
                false
            }

            tagAlipayBuy -> {
                val aliStr = json?.let { optStringAvoidNull(it, "aliStr") } ?: ""
                // Stored before launch because PayAlipay reports this value back if the payment is
                // cancelled or fails.
                PayAlipay.orderNumber =
                    json?.let { optStringAvoidNull(it, "orderNumber") } ?: ""
                // Only an explicit true switches Alipay to its sandbox; false or absent leaves it as it
                // was.
                if (json?.optBoolean("isDebug") == true) {
                    EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
                }
                PayAlipay.launchAlipay(activity, aliStr)
                false
            }

            tagWeixinBuy -> {
                val preId = json?.let { optStringAvoidNull(it, "preId") } ?: ""
                val nonceStr = json?.let { optStringAvoidNull(it, "nonceStr") } ?: ""
                val timestamp = json?.let { optStringAvoidNull(it, "timestamp") } ?: ""
                val signature = json?.let { optStringAvoidNull(it, "signature") } ?: ""
                PayWeixin.launchWeixin(preId, nonceStr, timestamp, signature)
                false
            }

            else -> false
        }
    }

    /**
     * Only non-null arguments become keys, so an Alipay cancel yields {orderMethod: "alipay",
     * cancelOrderNumber, message}. orderMethod is sent as the enum constant's name.
     */
    fun sendPayResult(orderMethod: OrderMethod, orderNumber: String? = null,
                      cancelOrderNumber: String? = null,
                      cancelPreId: String? = null, preId: String? = null, message: String? = null) {
        val res = JSONObject()
        res.put("orderMethod", orderMethod.name)
        orderNumber?.let { res.put("orderNumber", it) }
        preId?.let { res.put("preId", it) }
        cancelOrderNumber?.let { res.put("cancelOrderNumber", it) }
        cancelPreId?.let { res.put("cancelPreId", it) }
        message?.let { res.put("message", it) }
        AppToFlutter.send(tagPrimary, tagPayResult, res)
    }

}
