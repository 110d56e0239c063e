package local.z.androidshared.user_center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.NotificationManagerCompat
import com.zenvovel.gwd.App
import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.R
import local.z.androidshared.getRealDp
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.pay.RewardActivity
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_elements.ScalableTextView
import local.z.androidshared.user.LoginManager
import local.z.androidshared.user.User
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The user centre of the Mine tab: avatar (tap to pick a new one), the user or the signed-out state with the
 * sign-in/sign-out button, VIP state (tap to open the VIP page), history count and notification switch.
 */
class UserShareView(context: Context?) : LinearLayout(context) {

    private val avatar: ImageView
    private val nick: ScalableTextView
    private val sub: ScalableTextView
    private val loginBtn: ScalableTextView
    private val vip: ScalableTextView
    private val stat: ScalableTextView
    private val notification: ScalableTextView

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.user_share_view, this)
        avatar = findViewById(R.id.user_avatar)
        nick = findViewById(R.id.user_nick)
        sub = findViewById(R.id.user_sub)
        loginBtn = findViewById(R.id.user_login_btn)
        vip = findViewById(R.id.user_vip)
        stat = findViewById(R.id.user_stat)
        notification = findViewById(R.id.user_notification)
        if (ConstShared.avatarPath.isEmpty()) {
            ConstShared.avatarPath = File(getContext().filesDir, "avatar.jpg").path
        }

        avatar.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                // The picked image comes back to the activity under request code 101, which crops it and
                // saves it to ConstShared.avatarPath.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                (getContext() as? Activity)?.startActivityForResult(intent, 101)
            }
        })
        loginBtn.setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                if (LoginManager.isLogin) {
                    LoginManager.logout()
                } else {
                    (getContext() as? Activity)?.let { LoginManager.launchLogin(it) }
                }
            }
        })
        findViewById<View>(R.id.user_vip_row).setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                ActTool.add(getContext() as? Activity, RewardActivity::class.java)
            }
        })
        findViewById<View>(R.id.user_notification_row).setOnClickListener(object : OnBlockClickListener() {
            override fun onBlockClick(view: View) {
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().packageName)
                getContext().startActivity(intent)
            }
        })
        refresh()
        // The stored user is read once per process; the centre shows it when it has been read.
        if (!User.isUserInit) User.init()
    }

    /** Re-reads the user, the avatar and the theme colours. */
    fun refresh() {
        for (id in intArrayOf(R.id.user_nick, R.id.user_vip_title, R.id.user_stat_title, R.id.user_notification_title)) {
            findViewById<ScalableTextView>(id).setTextColorName(ColorShared.Name.black.name)
        }
        for (t in arrayOf(sub, vip, stat, notification)) {
            t.setTextColorName(ColorShared.Name.black999.name)
        }
        loginBtn.setTextColorName(ColorShared.Name.btnPrimaryText.name)
        loginBtn.setBg(CSInfo(ColorShared.Name.btnPrimary.name, 22f.getRealDp()))

        val file = File(ConstShared.avatarPath)
        val bmp = if (file.exists()) BitmapFactory.decodeFile(file.path) else null
        if (bmp != null) avatar.setImageBitmap(bmp) else avatar.setImageResource(R.drawable.avatar_default)

        val user = User.shared
        if (LoginManager.isLogin) {
            nick.text = user.nick.ifEmpty { "用户${user.id}" }
            sub.text = if (user.phone.isNotEmpty()) user.phone else "ID：${user.id}"
            loginBtn.text = "退出登录"
        } else {
            nick.text = "未登录"
            sub.text = "登录后可保存字词、开通会员"
            loginBtn.text = "登录"
        }
        vip.text = if (User.isVip()) {
            "有效期至" + SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(user.viptime * 1000))
        } else {
            "未开通"
        }
    }

    /** The number of history (足迹) entries. */
    fun refreshStatistic() {
        ThreadTool.post {
            val count = App.db.historyDao().countAll()
            ThreadTool.postMain { stat.text = "${count}条" }
        }
    }

    /** Whether the app may show notifications, which the user may have changed in the system settings. */
    fun refreshNotifaction() {
        notification.text = if (NotificationManagerCompat.from(context).areNotificationsEnabled()) "已开启" else "未开启"
    }
}
