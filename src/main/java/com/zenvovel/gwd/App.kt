package com.zenvovel.gwd

import androidx.room.Room
import com.zenvovel.gwd.data.AppDatabase
import local.androidshared.AppShared
import local.z.androidshared.ConstShared
import local.z.androidshared.Shared
import local.z.androidshared.libs.myhttp.HttpCacheEntity
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.mylog
import local.z.androidshared.user.User

/**
 * The application: keeps itself in [instance] and opens the database `gwd.db` in [db].
 */
class App : AppShared() {
    /**
     * When the app was last left (CommonTool.getNow(), seconds); 0 until then.
     */
    var prevCloseTime: Int = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        Shared.setInstance(this)
        local.z.androidshared.tools.AppTool.INSTANCE.initAllDir(this)
        mylog("数据库:${ConstShared.DIR_APP}")
        db = Room.databaseBuilder(this, AppDatabase::class.java, "gwd.db")
            .addMigrations(
                DataMigrates.MIGRATION_1_2, DataMigrates.MIGRATION_2_3, DataMigrates.MIGRATION_3_4,
                DataMigrates.MIGRATION_4_5, DataMigrates.MIGRATION_5_6, DataMigrates.MIGRATION_6_7,
                DataMigrates.MIGRATION_7_8, DataMigrates.MIGRATION_8_9, DataMigrates.MIGRATION_9_10
            )
            // No migration leads on from 10 to 14, so an older database is rebuilt empty.
            .fallbackToDestructiveMigration()
            .build()
        // HTTP answers are kept in the cachehttp table.
        MyHttp.cache = object : MyHttp.Cache {
            override fun read(key: String): Pair<String, Long>? =
                db.cacheHttpDao().getOne(key)?.let { it.cont to it.expire }

            override fun write(key: String, cont: String, expire: Long) {
                db.cacheHttpDao().insert(HttpCacheEntity().also {
                    it.key64 = key
                    it.cont = cont
                    it.expire = expire
                    it.sizeKb = cont.toByteArray().size / 1024
                    it.lastUpdate = System.currentTimeMillis()
                })
            }
        }
        // The signed-in user (muser) is read once per process.
        User.init()
    }

    companion object {
        /**
         * Java reads the field App.instance; Kotlin reads App.instance or calls App.getInstance().
         */
        @get:JvmName("instanceApp")
        lateinit var instance: App

        lateinit var db: AppDatabase

        @JvmStatic
        fun getInstance(): App = instance
    }
}
