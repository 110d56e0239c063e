/*
 * Maps an integer code to one parameterless action and returns whatever that action yields, so a
 * single class can serve as many different lambdas. Code 2 builds the Room database, code 3 copies
 * two channel lists into one JSON array kept on the shared app state, and codes 4 to 20 forward to
 * static helpers. The last two look up SQLite methods by reflection and return null if the lookup
 * throws. Codes 0 and 1 just return Unit and true.
 */
package androidx.room

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import com.zenvovel.gwd.App
import com.zenvovel.gwd.data.AppDatabase
import converter.ContentInfoBuilderSource
import local.androidshared.AppShared
import local.z.androidshared.ConstShared
import local.z.androidshared.audio.MPlayer
import local.z.androidshared.context.QQBase
import local.z.androidshared.context.WXBase
import local.z.androidshared.enums.getCategorySubFromSubclass
import local.z.androidshared.flutter_stuff.AppToFlutter
import local.z.androidshared.flutter_stuff.FlutterMainActivity
import local.z.androidshared.flutter_stuff.FlutterToApp
import local.z.androidshared.getCategory
import local.z.androidshared.getSubclass
import local.z.androidshared.isDebug
import local.z.androidshared.mylog
import local.z.androidshared.tools.APKTool
import local.z.androidshared.tools.CommonTool
import local.z.androidshared.user.User
import local.z.androidshared.widget.WidgetFunc
import local.z.androidshared.widget.WidgetModule
import org.json.JSONArray
import org.json.JSONObject
import app.query.DaoDispatchFunction

/**
 * Runs one of several no-argument tasks, chosen by [a].
 */
class i(val a: Int) : () -> Any? {

    /**
     * The owner argument is ignored, so objects made this way always run code 0 and return Unit.
     */
    constructor(owner: m_2) : this(0)

    override fun invoke(): Any? {
        return when(a){
            0->{
                Unit
            }
            1->{
                true
            }
            2->{
                mylog("数据库:${ConstShared.DIR_APP}")
                // Builds the database stored as "gwd.db" in the app context, with five type
                // converters registered and destructive fallback chosen by whether the build is a
                // debug one.
                Room.databaseBuilder(App.getInstance(), AppDatabase::class.java, "gwd.db")
                    .addTypeConverter(ContentInfoBuilderSource.firstConverter)
                    .addTypeConverter(ContentInfoBuilderSource.secondConverter)
                    .addTypeConverter(ContentInfoBuilderSource.thirdConverter)
                    .addTypeConverter(ContentInfoBuilderSource.fourthConverter)
                    .addTypeConverter(ContentInfoBuilderSource.fifthConverter)
                    .fallbackToDestructiveMigration(!isDebug())
                    .build()
            }
            3->{
                // loadAll feeds the first part of the array, and loadAll2 appends the rest below;
                // both use the same fields, except sortCode.
                var tmp = App.getAppDatabase().channelDao().loadAll()
                var jsonArray = JSONArray()
                var count = 0
                CommonTool.getNowMill().let { nowMill->
                    tmp.forEach {
                        jsonArray.put(JSONObject().apply {
                            put("nameStr",it.nameStr)
                            put("category",getCategory(it.category).intValue)
                            put("categorySub",getCategorySubFromSubclass(getSubclass(it.categorySub)).intValue)
                            put("sortCode",it.sortCode)
                            put("isLocked",it.isLocked)
                            put("idStr",it.idStr)
                            // Each row is stamped one second earlier than the one before it, so
                            // that timestamps keep the load order; for example, with nowMill =
                            // 10000 the first three rows get 10000, 9000 and 8000.
                            put("upTimeMs",nowMill-1000*count)
                        })

                        count += 1
                    }
                }


                // The counter restarts and a fresh time is read, so the second list's timestamps
                // begin again near now and can overlap those of the first list.
                tmp = App.getAppDatabase().channelDao().loadAll2()
                count = 0
                CommonTool.getNowMill().let { nowMill->
                    tmp.forEach {
                        jsonArray.put(JSONObject().apply {
                            put("nameStr",it.nameStr)
                            put("category",getCategory(it.category).intValue)
                            put("categorySub",getCategorySubFromSubclass(getSubclass(it.categorySub)).intValue)
                            // Rows from the second list have no sort position of their own and are
                            // all marked -1.
                            put("sortCode",-1)
                            put("isLocked",it.isLocked)
                            put("idStr",it.idStr)
                            put("upTimeMs",nowMill-1000*count)
                        })
                        count += 1
                    }
                }
                // The combined array is stored, with first-list entries ahead of second-list
                // entries.
                AppShared.getInstance().gwdTabsMigration = jsonArray
                Unit
            }
            4-> MPlayer.releasePlayerTask()
            5-> MPlayer.pauseTask()
            6-> MPlayer.resumeTask()
            7-> MPlayer.loopCheckTask()
            8-> QQBase.getTencent()
            9-> WXBase.getWeixinApi()
            10-> AppToFlutter.sendDeviceTokenNow()
            11-> FlutterMainActivity.clearDatabase()
            12-> FlutterToApp.minimizeAppTask()
            13-> APKTool.gotoDefaultMarket()
            14-> APKTool.gotoHonorMarket()
            15-> APKTool.gotoVivoMarket()
            16-> APKTool.gotoOppoMarket()
            17-> WidgetFunc.clearUnBindConfigTask()
            18-> WidgetModule.refreshWidgetsTask()
            19-> WidgetModule.initWidgetsTask()
            20-> User.initUserData()
            21->{
                try {
                    // Fetches the no-argument getThreadSession method and makes it accessible; any
                    // Throwable, such as a missing method or a blocked access, makes the result
                    // null.
                    SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession", *arrayOfNulls<Class<*>>(0)).apply {
                        isAccessible = true
                    }
                }catch (e: Throwable){
                    null
                }
            }
            else->{
                try {
                    // Every code not matched above ends up here, negatives included. A null
                    // selector value or return type gives null, and so does a failed lookup of the
                    // four-parameter beginTransaction method.
                    DaoDispatchFunction.selector.value?.run {
                        returnType?.run {
                            getDeclaredMethod(
                                "beginTransaction",
                                Int::class.java, SQLiteTransactionListener::class.java, Int::class.java, CancellationSignal::class.java
                            )
                        }
                    }
                }catch (e: Throwable){
                    null
                }
            }
        }
    }

}
