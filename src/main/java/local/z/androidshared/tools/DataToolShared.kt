/*
 * Stores string settings by key in the app database with an optional expiry; getSetting treats an
 * expired row as absent and deletes it on read.
 */
package local.z.androidshared.tools

import com.zenvovel.gwd.App
import local.z.androidshared.data.entity_db.StoreEntity

/**
 * 快捷读写设置，存于数据库
 */
object DataToolShared {
    /**
     * 传回""代表无效或过期
     */
    fun getSetting(key: String): String {
        return App.db.store().getOne(key).let {
            if (it != null) {
                // An expire of zero or less means no expiry; otherwise the row stays valid up to
                // and including that CommonTool.getNow() value.
                if (it.expire <= 0 || it.expire >= CommonTool.getNow()) {
                    it.value
                } else {
                    App.db.store().delete(it)
                    ""
                }
            } else {
                ""
            }
        }
    }

    fun setSetting(key: String, value: String, expireSeconds: Int = 0) {
        val tmp = StoreEntity()
        tmp.id = key
        tmp.value = value

        // expire is set only for a positive expireSeconds, which is added directly to
        // CommonTool.getNow().
        if (expireSeconds > 0) {
            tmp.expire = CommonTool.getNow() + expireSeconds
        }
        App.db.store().insert(tmp)
    }

    fun removeSetting(key: String) {
        App.db.store().deleteById(key)
    }
}
