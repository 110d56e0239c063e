package local.z.androidshared.user

import com.zenvovel.gwd.App
import local.z.androidshared.data.entity_db.UserEntity
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.mylog
import local.z.androidshared.tools.CommonTool
import local.z.androidshared.tools.JsonTool
import local.z.androidshared.tools.ThreadTool

/**
 *VIP
 */
object User {

    /**
     * 用户初始化完毕
     * */
    var isUserInit = false

    /**
     * 用户的数据实体
     * */
    var shared: UserEntity = UserEntity()


    /**
     * Reads the stored user on another thread, then runs done on the main thread.
     */
    @JvmOverloads
    fun init(done: () -> Unit = {}) {
        ThreadTool.post {
            val userDB = App.db.user().getOne()
            if (userDB != null) {
                //数据库中已有user
                mylog("vip USER id:" + userDB!!.id)
                // A stored user with id 0 or an empty pwdjm is not loaded: shared keeps its
                // previous value and isUserInit stays false.
                if (userDB!!.id == 0 || userDB!!.pwdjm.isEmpty()) {
                    //退出
                    mylog("用户基本信息不全 强行退出")
                    ThreadTool.postMain(mainJob = done)
                    return@post
                } else {
                    shared = userDB!!
                }
                mylog("数据库中有user")
            } else {
                mylog("数据库中没有user")
                shared = UserEntity()
            }
            // Set only after shared has been assigned.
            isUserInit = true
            // Screens made before the row was read show the user now.
            ThreadTool.postMain {
                LoginManager.refreshUser()
                done()
            }
        }
    }

    /**
     * VIP while viptime (seconds) lies ahead; a fresh or unpaid user carries -1.
     */
    fun isVip(): Boolean = shared.viptime > CommonTool.getNow()

    /**
     * Asks the server for the signed-in user's VIP time, stores it and refreshes the screens, then runs notVip on
     * the main thread unless the user is VIP. Without a signed-in user, or when the server cannot be asked, the
     * stored time decides. A user who signed out meanwhile is not stored again.
     */
    fun pullVip(notVip: () -> Unit) {
        // The stored user is read first, once per process.
        if (isUserInit) askVip(notVip) else init { askVip(notVip) }
    }

    private fun askVip(notVip: () -> Unit) {
        val user = shared
        if (user.id == 0 || user.pwdjm.isEmpty()) {
            ThreadTool.postMain { if (!isVip()) notVip() }
            return
        }
        val params = MyHttpParams()
        params.put("id", user.id)
        params.put("pwd", user.pwdjm)
        MyHttp().get(URL_VIP, params, callback = object : MyHttpCallback {
            override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
                JsonTool.optJsonObject(responseString)?.optJSONObject("user")?.takeIf { user === shared }?.let {
                    user.viptime = it.optLong("vipTimeSpan", -1)
                    user.sviptime = it.optLong("svipTimeSpan", -1)
                    ThreadTool.post { App.db.user().insert(user) }
                    LoginManager.refreshUser()
                }
                if (!isVip()) notVip()
            }
        })
    }

    const val URL_VIP = "api/user/vip.aspx"
}
