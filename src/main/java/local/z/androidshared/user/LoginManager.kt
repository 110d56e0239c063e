package local.z.androidshared.user

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.Shared
import local.z.androidshared.context.ALIOneClick
import local.z.androidshared.context.QQBase
import local.z.androidshared.context.WXBase
import com.zenvovel.gwd.App
import local.z.androidshared.data.entity_db.UserEntity
import local.z.androidshared.enums.OtherLogin
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.tools.JsonTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.Ctoast
import org.json.JSONObject

/**
 * Signing in and out. The ways offered are one-click phone login and, when their apps are installed, QQ and
 * WeChat; each hands its token to UserChannel's send* functions, which tell the Flutter side and hand it to login
 * here: it signs in with the server, stores the user in the muser table and refreshes the screens ("refresh_uiuser").
 */
object LoginManager {

    const val URL_LOGIN = "api/user/login.aspx"
    const val WAY_PHONE = "phone"

    /** Runs after the next successful sign-in, for a job that needs a user. */
    private var pending: (() -> Unit)? = null

    val isLogin: Boolean
        get() = User.shared.id > 0 && User.shared.pwdjm.isNotEmpty()

    /**
     * Runs next at once when a user is signed in; otherwise offers the sign-in ways and runs next after the user
     * has signed in.
     */
    fun checkUserBindLaunchLogin(activity: Activity, next: () -> Unit) {
        if (isLogin) {
            next()
        } else {
            pending = next
            launchLogin(activity)
        }
    }

    /** The ways offered, as (way, label). */
    fun loginWays(): List<Pair<String, String>> {
        val ways = arrayListOf(WAY_PHONE to "本机号码一键登录")
        if (QQBase.mTencent.isQQInstalled(Shared.getInstance())) {
            ways.add(OtherLogin.qq.stringValue to "QQ登录")
        }
        if (WXBase.mWeixin.isWXAppInstalled) {
            ways.add(OtherLogin.weixin.stringValue to "微信登录")
        }
        return ways
    }

    /** A dialog that lists the ways; picking one signs in that way. */
    fun launchLogin(activity: Activity) {
        val ways = loginWays()
        AlertDialog.Builder(activity)
            .setTitle("登录")
            .setItems(ways.map { it.second }.toTypedArray()) { _, which -> loginBy(activity, ways[which].first) }
            .setNegativeButton("取消", null)
            .show()
    }

    fun loginBy(activity: Activity, way: String) {
        when (way) {
            OtherLogin.qq.stringValue -> QQBase.mTencent.login(activity, "get_user_info", QQBase.myQQLoginListener)
            OtherLogin.weixin.stringValue -> {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_login"
                WXBase.mWeixin.sendReq(req)
            }
            WAY_PHONE -> {
                if (!ALIOneClick.isInitSuccess) {
                    ALIOneClick.initSDK()
                }
                ALIOneClick.setupSDK(activity, JSONObject().apply {
                    put("card", colorStr(ColorShared.Name.background.name))
                    put("black", colorStr(ColorShared.Name.black.name))
                    put("btnPrimaryBg", colorStr(ColorShared.Name.btnPrimary.name))
                    put("isDark", ColorTool.isDarkMode())
                    put("url_agreement", ConstShared.resolveUrl("agreement.html"))
                    put("url_privacy", ConstShared.resolveUrl("privacy.html"))
                })
            }
        }
    }

    private fun colorStr(name: String) = String.format("#%08X", ColorTool.getNowColor(name))

    fun sendLaunchFail() {
        Ctoast.show("一键登录不可用，请换其他方式登录")
    }

    /** Signs in with the server; the user it answers becomes User.shared and the muser row. */
    fun login(way: String, accessToken: String) {
        val params = MyHttpParams()
        params.put("way", way)
        params.put("accessToken", accessToken)
        MyHttp().post(URL_LOGIN, params, callback = object : MyHttpCallback {
            override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
                val json = JsonTool.optJsonObject(responseString)
                val u = json?.optJSONObject("user")
                if (u == null) {
                    Ctoast.show(json?.optString("msg")?.ifEmpty { null } ?: "登录失败：$statusMsg")
                    return
                }
                val user = UserEntity()
                user.id = u.optInt("id")
                user.pwdjm = u.optString("pwd")
                user.nick = u.optString("nicheng")
                user.phone = u.optString("phoneNum")
                user.email = u.optString("email")
                user.viptime = u.optLong("vipTimeSpan", -1)
                user.sviptime = u.optLong("svipTimeSpan", -1)
                user.daka = u.optInt("dakaNum")
                user.downloadNum = u.optInt("downloadNum")
                user.isMultiDevice = u.optBoolean("shebeiIsMore")
                User.shared = user
                User.isUserInit = true
                ThreadTool.post {
                    App.db.user().insert(user)
                }
                refreshUser()
                pending?.invoke()
                pending = null
            }
        })
    }

    /** Signs out: the user row is removed and the screens show the signed-out state. */
    fun logout() {
        User.shared = UserEntity()
        pending = null
        ThreadTool.post {
            App.db.user().deleteAll()
        }
        refreshUser()
    }

    /** Tells the screens that show the user ("refresh_uiuser") to show it again. */
    fun refreshUser() {
        LocalBroadcastManager.getInstance(Shared.getInstance()!!).sendBroadcast(Intent("refresh_uiuser"))
    }
}
