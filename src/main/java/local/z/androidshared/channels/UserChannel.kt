/*
 * Connects Flutter's "user" channel to the native sign-in SDKs and the avatar picker.
 * receivedFromFlutter handles a request and returns a String as its immediate reply. Login results
 * arrive later through SDK callbacks. Those callbacks call the send* methods, which post an event
 * to Flutter with AppToFlutter, separate from that reply.
 */
package local.z.androidshared.channels

import android.content.Intent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import local.androidshared.AppShared
import local.z.androidshared.ConstShared
import local.z.androidshared.context.ALIOneClick
import local.z.androidshared.context.QQBase
import local.z.androidshared.context.WXBase
import local.z.androidshared.enums.OtherLogin
import local.z.androidshared.flutter_stuff.AppToFlutter
import local.z.androidshared.flutter_stuff.FlutterMainActivity
import local.z.androidshared.user.LoginManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bridges the "user" channel: requests from Flutter are dispatched by secondary action, and
 * results go back to Flutter under tagPrimary. Each token, and a failed one-click launch, also
 * goes to the native sign-in (LoginManager), which the Mine tab shows.
 */
object UserChannel {

    const val tagPrimary = "user"

    const val tagPickAvatar = "pickAvatar"
    const val tagUpdate = "update"

    const val tagLoginByQQ = "loginByQQ"
    const val tagLoginByWeixin = "loginByWX"
    const val tagLoginByOneClick = "loginByOneClickLogin"

    const val tagCheckOtherLogin = "checkOtherLogin"
    const val tagSetupOneClickLogin = "setupOneClickLogin"
    const val tagOneClickLoginLaunchSuccess = "oneClickLoginLaunchSuccess"
    const val tagOneClickLoginLaunchFail = "oneClickLoginLaunchFail"

    /**
     * Only tagCheckOtherLogin returns content. Every other action, including an unmatched or
     * unknown string, falls through and returns an empty string, because its outcome, if any,
     * reaches Flutter later through a send* method.
     */
    fun receivedFromFlutter(activity: FlutterMainActivity, secondaryAction: String, jsonData: JSONObject?): String {

        when (secondaryAction) {

            tagPickAvatar -> {
                // The path is saved before the picker opens. When jsonData is null or has no
                // "path" key, an empty string is saved.
                ConstShared.avatarPath = jsonData?.optString("path") ?: ""
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                // The chosen image comes back to the activity's onActivityResult under request
                // code 101, not through this method.
                activity.startActivityForResult(intent, 101)
            }

            // The QQ result reaches QQBase.myQQLoginListener asynchronously, so this branch
            // returns the empty reply at once.
            tagLoginByQQ -> QQBase.mTencent.login(activity, "get_user_info", QQBase.myQQLoginListener)

            tagLoginByWeixin -> {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_login"
                WXBase.mWeixin.sendReq(req)
            }

            tagSetupOneClickLogin -> {
                // Null jsonData is ignored and nothing is sent back, so Flutter gets neither a
                // launch success nor a failure event.
                if (jsonData != null) {
                    ALIOneClick.setupSDK(activity, jsonData)
                }
            }

            tagCheckOtherLogin -> {
                // Order is qq then weixin. With both apps installed the reply is a two-element
                // array. With neither installed it is "[]".
                val ja = JSONArray()
                if (QQBase.mTencent.isQQInstalled(AppShared.instance)) {
                    ja.put(OtherLogin.qq.stringValue)
                }
                if (WXBase.mWeixin.isWXAppInstalled) {
                    ja.put(OtherLogin.weixin.stringValue)
                }
                return ja.toString()
            }
        }

        return ""
    }

    fun sendChooseAvatarOK() {
        AppToFlutter.send(tagPrimary, tagPickAvatar)
    }

    fun sendLaunchSuccess() {
        AppToFlutter.send(tagPrimary, tagOneClickLoginLaunchSuccess)
    }

    fun sendLaunchFail() {
        // Flutter is told first, then the native sign-in, so both views learn of the failure.
        AppToFlutter.send(tagPrimary, tagOneClickLoginLaunchFail)
        LoginManager.sendLaunchFail()
    }

    fun sendWeixinAccessToken(accessToken: String) {
        val data = JSONObject()
        data.put("accessToken", accessToken)
        AppToFlutter.send(tagPrimary, tagLoginByWeixin, data)
        LoginManager.login(OtherLogin.weixin.stringValue, accessToken)
    }

    fun sendQQAccessToken(accessToken: String) {
        val data = JSONObject()
        data.put("accessToken", accessToken)
        AppToFlutter.send(tagPrimary, tagLoginByQQ, data)
        LoginManager.login(OtherLogin.qq.stringValue, accessToken)
    }

    /**
     * The native sign-in gets LoginManager.WAY_PHONE rather than an OtherLogin value, unlike the
     * QQ and WeChat senders.
     */
    fun sendOneClickAccessToken(accessToken: String) {
        val data = JSONObject()
        data.put("accessToken", accessToken)
        AppToFlutter.send(tagPrimary, tagLoginByOneClick, data)
        LoginManager.login(LoginManager.WAY_PHONE, accessToken)
    }

}
