/*
 * Builds the VIP page, keeps its status line in step with User.isVip() and starts a WeChat order.
 * The status text is redrawn in onResume, again in the User.pullVip callback, and whenever rmr,
 * registered for "refresh_uiuser" with this page as host, hands a refresh on. Paying posts id, pwd
 * and way to URL_ORDER and passes the preId, nonceStr, timestamp and signature of an "OK" answer
 * to PayWeixin.launchWeixin.
 */
package local.z.androidshared.pay

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.context.WXBase
import local.z.androidshared.context.receivers.UIMsgReceiver
import local.z.androidshared.enums.OrderMethod
import local.z.androidshared.getRealDp
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.tools.JsonTool
import local.z.androidshared.unit.BaseActivitySharedS2
import local.z.androidshared.unit.Ctoast
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_elements.ScalableTextView
import local.z.androidshared.user.LoginManager
import local.z.androidshared.user.User

/**
 * The VIP page: a VIP sees no start-up ads. It opens from the user centre, and at start-up after an ad was cut
 * off. Paying needs a signed-in user: the server makes the order and the pay app takes it; only the server's VIP
 * time, asked again each time the page comes back, unlocks VIP.
 */
class RewardActivity : BaseActivitySharedS2(), UIMsgReceiver.BaseRefreshUI {

    /**
     * Assigned in onCreate before the receiver is registered, so callRefreshUI never finds it
     * unset.
     */
    private lateinit var state: ScalableTextView
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * page.
     */
    private val rmr = UIMsgReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward)
        findViewById<View>(R.id.reward_root).setBackgroundColor(ColorTool.getNowColor(ColorShared.Name.background.name))
        state = findViewById(R.id.reward_state)
        state.setTextColorName(ColorShared.Name.black666.name)
        findViewById<ScalableTextView>(R.id.reward_title).setTextColorName(ColorShared.Name.black.name)
        val close = findViewById<ScalableTextView>(R.id.reward_close)
        close.setTextColorName(ColorShared.Name.link.name)
        close.setOnClickListener { closePage() }

        val weixin = findViewById<ScalableTextView>(R.id.reward_weixin)
        weixin.setTextColorName(ColorShared.Name.btnPrimaryText.name)
        weixin.setBg(CSInfo(ColorShared.Name.btnPrimary.name, 22f.getRealDp()))
        // WeChat Pay needs the WeChat app.
        weixin.visibility = if (WXBase.mWeixin.isWXAppInstalled) View.VISIBLE else View.GONE
        // A second tap within 500 ms is dropped, so a double tap does not post two orders.
        weixin.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                payWeixin()
            }
        })

        // The host is set before registration, so the receiver has it from the first broadcast it
        // can get.
        rmr.setHost(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(rmr, IntentFilter("refresh_uiuser"))
    }

    override fun onResume() {
        super.onResume()
        // Shows the stored state at once. The pullVip callback redraws it once the server has
        // answered.
        callRefreshUI()
        // The stored VIP time is checked with the server; a change refreshes the page through "refresh_uiuser".
        User.pullVip { callRefreshUI() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, LocalBroadcastManager would keep the finished page reachable through rmr.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(rmr)
    }

    override fun callRefreshUI() {
        state.text = if (User.isVip()) "会员已开通" else "会员未开通"
    }

    private fun payWeixin() {
        // The order is built inside the block given to the login check, which is where
        // User.shared's id and pwdjm are read.
        LoginManager.checkUserBindLaunchLogin(this) {
            val params = MyHttpParams()
            params.put("id", User.shared.id)
            params.put("pwd", User.shared.pwdjm)
            params.put("way", OrderMethod.weixin.name)
            MyHttp().post(URL_ORDER, params, callback = object : MyHttpCallback {
                override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
                    val json = JsonTool.optJsonObject(responseString)
                    // Text that is not JSON gives a null json, and the toast shows statusMsg.
                    // {"status":"FAIL","msg":""} also toasts statusMsg, because an empty msg
                    // becomes null.
                    if (json == null || json.optString("status") != "OK") {
                        Ctoast.show(json?.optString("msg")?.ifEmpty { null } ?: statusMsg)
                        return
                    }
                    // optString turns any missing field into an empty string, and the four fields
                    // are passed on unchecked.
                    PayWeixin.launchWeixin(json.optString("preId"), json.optString("nonceStr"),
                        json.optString("timestamp"), json.optString("signature"))
                }
            })
        }
    }

    companion object {
        const val URL_ORDER = "api/user/order.aspx"
    }
}
