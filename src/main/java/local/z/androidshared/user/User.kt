package local.z.androidshared.user

import local.androidshared.AppShared
import local.z.androidshared.data.entity_db.UserEntity
import local.z.androidshared.mylog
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


    fun init() {
        ThreadTool.post {
            val userDB = AppShared.db.user().getOne()
            if (userDB != null) {
                //数据库中已有user
                mylog("vip USER id:" + userDB!!.id)
                // A stored user with id 0 or an empty pwdjm is not loaded: shared keeps its
                // previous value and isUserInit stays false.
                if (userDB!!.id == 0 || userDB!!.pwdjm.isEmpty()) {
                    //退出
                    mylog("用户基本信息不全 强行退出")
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
        }
    }
}
