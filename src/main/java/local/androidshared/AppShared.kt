/*
 * Application subclass that holds process-wide state and starts third-party SDKs, the Flutter
 * engine, push and home-screen widget refreshes. onCreate stores the object in the companion's
 * instance, watches the whole process's lifecycle, reads the channel and schedules a widget
 * refresh; most other methods read instance, so they must run after onCreate. allStart is the
 * one-time entry that starts analytics, the OAID lookup, push and the one-click SDK in that order.
 * initFlutterEngine builds and caches the engine and forwards each message from Dart to
 * FlutterToApp on the main thread.
 */
package local.androidshared

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.zenvovel.gwd.App
import com.zenvovel.gwd.data.AppDatabase
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StringCodec
import io.flutter.plugins.GeneratedPluginRegistrant

import java.lang.ref.WeakReference
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.system.exitProcess

import local.z.androidshared.ConstShared
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.channeltool.helper.ChannelReaderUtil
import local.z.androidshared.context.ALIOneClick
import local.z.androidshared.flutter_stuff.FlutterMainActivity
import local.z.androidshared.flutter_stuff.FlutterToApp
import local.z.androidshared.push.PushHelper
import local.z.androidshared.tools.DataToolShared
import local.z.androidshared.tools.JsonTool
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.StringTool
import local.z.androidshared.tools.SystemTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.widget.WidgetFunc
import local.z.androidshared.widget.WidgetModule

import org.json.JSONArray

open class AppShared : Application(), DefaultLifecycleObserver {
    var channel = ""
    var isAllStart = false // 标识已经整个程序启动了
    var gwdTabsMigration: JSONArray? = null
    /**
     * Set by the process lifecycle callbacks: false after onStart, true after onStop.
     */
    var isInBackground = false
    /**
     * Guard that makes umengInit run its body at most once.
     */
    var isUmengInit = false
    var keyboardHeight = 0


    /**
     * A second call returns at once because isAllStart is already true. umengInit runs before
     * getOAID, whose lookup goes through UMConfigure.
     */
    fun allStart() {
        if (isAllStart) return
        isAllStart = true
        Tencent.setIsPermissionGranted(true)
        umengInit()
        getOAID()
        initPush()
        ALIOneClick.initSDK()
        mylog("AppShared start to load *.so")
    }

    fun backgroundMission() {

    }

    /**
     * Finishes the activity only if its weak reference still holds it, then ends the process with
     * status 0; exitProcess does not return.
     */
    fun exit() {
        val instance = FlutterMainActivity.instance
        if (instance != null) {
            val get = instance.get()
            if (get != null) {
                get.finish()
            }
        }
        exitProcess(0)
    }

    /**
     * Runs on the IO dispatcher after a 300 ms wait. When the "dd" preference is still empty,
     * Android Q and later ask UMConfigure for the OAID and save a formatted copy from the
     * callback, while older versions save a random value. An exception or an empty result leaves
     * the preference empty, so the next call tries again.
     */
    fun getOAID() {
        CoroutineScope(Dispatchers.IO).launch {
            delay(300)
            mylog("开始尝试获取OAID")
            val dd = SharePreferenceTool.getString("dd", "")
            if (dd.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        UMConfigure.getOaid(this@AppShared) { oaid ->
                            if (oaid != null && oaid.isNotEmpty()) {
                                SharePreferenceTool.save("dd", StringTool.OAIDStringFormat(oaid))
                                mylog("UmengOaid:" + oaid + " afterFormat:" + StringTool.OAIDStringFormat(oaid))
                            }
                        }
                    } catch (e: Exception) {
                    }

                } else {
                    SharePreferenceTool.save("dd", StringTool.createRandomOAID())
                }
            } else {
                mylog("OAID 已存:" + dd)
            }

        }
    }

    /**
     * Each call resets the shared Resources to a default Configuration, so a user font scale of
     * 1.3, for example, is read back as 1.0.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        // 使用默认 Configuration 更新资源
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }


    /**
     * On Android P and later the long version code is narrowed with toInt. If the package is not
     * found, ConstShared keeps its earlier values and only the error is logged.
     */
    fun getVersion() {
        mylog("getVersion");
        //试图获取版本名称
        try {
            val pm = instance.packageManager
            val pi = pm.getPackageInfo(ConstShared.applicationId, 0)
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ConstShared.localIntVersion = pi.longVersionCode.toInt()
            } else {
                ConstShared.localIntVersion = pi.versionCode;
            }
            ConstShared.versionName = pi.versionName ?: ""
            mylog("versionName:" + ConstShared.versionName + "  versionCode:" + ConstShared.localIntVersion);
        } catch (e: PackageManager.NameNotFoundException) {
            mylog(e)
            //异常捕捉
            mylog("did not found versionCode");
        }

    }

    /**
     * Dart receives the platform and directory JSON as its only entrypoint argument. The engine is
     * cached under "main_engine" so it can be looked up by that key.
     */
    fun initFlutterEngine(): FlutterEngine {
        val flutterEngine = FlutterEngine(this)
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        flutterEngine.getDartExecutor()
            .executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault(),
                listOf(FlutterMainActivity.platformAndDirsJson().toString())
            )
        FlutterEngineCache.getInstance().put("main_engine", flutterEngine)
        val fromMain =
            BasicMessageChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                "guwen.flutter", StringCodec.INSTANCE)
        // A message that does not parse as JSON is logged and dropped without a reply.
        fromMain.setMessageHandler { message, reply ->
            val msg = JsonTool.optJsonObject(message)
            if (msg == null) {
                mylog("flutter received message empty !!!!! raw message:" + message)
                return@setMessageHandler
            }
            // On "appDestroy" the cached engine is removed and the stored channel's handler is
            // cleared; since pageChannel holds fromMain, this also stops this handler from getting
            // later messages. The current message is still forwarded below.
            if (optStringAvoidNull(msg, "primaryAction") == "appDestroy") {
                mylog("原生接到Flutter销毁指令 onDestroy")
                FlutterEngineCache.getInstance().remove("main_engine")
                val pageChannel = FlutterMainActivity.pageChannel
                if (pageChannel != null) {
                    val get = pageChannel.get()
                    if (get != null) {
                        get.setMessageHandler(null)
                    }
                }
                FlutterMainActivity.pageChannel = null
            }
            // If the activity is gone when this runs, the message is dropped and reply is never
            // called.
            CoroutineScope(Dispatchers.Main).launch {
                val instance: FlutterMainActivity? = FlutterMainActivity.instance?.get()
                if (instance != null) {
                    FlutterToApp.receive(instance, msg, reply)
                }
            }
        }
        // Kept as a weak reference, so pageChannel alone does not keep the channel alive.
        FlutterMainActivity.pageChannel = WeakReference(fromMain)
        mylog("AppStatus flutter init")
        return flutterEngine
    }


    fun initPush() {

        // Lowercasing with Locale.ENGLISH gives the same result on every device locale, for
        // example "HUAWEI" becomes "huawei".
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ENGLISH)
        mylog("manufacture:" + manufacturer)

        // In the main process, push starts on a new thread so onCreate-time callers are not
        // blocked; other processes start it synchronously.
        if (UMUtils.isMainProgress(this)) {
            //友盟PUSH sdk初始化 | 开启子线程防堵塞
            Thread {
                PushHelper.INSTANCE.init(instance, manufacturer)
            }.start()
        } else {
            PushHelper.INSTANCE.init(instance, manufacturer)
        }
        mylog("manufacture:" + manufacturer)

    }

    /**
     * Opens the home screen; FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
     * application context, not an activity.
     */
    fun minimizeApp() {
        val i = Intent(Intent.ACTION_MAIN)
        i.addCategory(Intent.CATEGORY_HOME)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        instance.startActivity(i)
    }

    /**
     * A change such as switching night mode redraws every widget, with true passed to
     * updateAllWidgets.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mylog("App onConfigurationChanged")
        mylog("App 夜间模式:" + SystemTool.isInNight(instance))
        mylog("WidgetModule onConfigurationChanged updateAllWidgets")
        WidgetModule.updateAllWidgets(this, true)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mylog("App onLowMemory")
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        isInBackground = false

    }

    /**
     * The process lifecycle calls this once no activity of the app is visible any more.
     */
    override fun onStop(owner: LifecycleOwner) {
        isInBackground = true
        WidgetFunc.clearUnBindConfig()

    }


    override fun onTerminate() {
        mylog("App 关闭")
        super.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        mylog("APP收到onTrimMemory通知 level:" + level + " " + ConstShared.applicationId)

    }

    /**
     * Finishes the current activity, asks the system to start a fresh FlutterMainActivity in a new
     * task, then kills its own process.
     */
    fun restartApp() {

        val instance = FlutterMainActivity.instance
        if (instance != null) {
            val get = instance.get()
            if (get != null) {
                get.finish()
            }
        }

        // 重启应用的当前 Activity
        val intent = Intent(AppShared.instance, FlutterMainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppShared.instance.startActivity(intent)

        Process.killProcess(Process.myPid())
    }


    /**
     * Writes "ok" only when the setting is empty, so the first run logs an empty value and later
     * runs log "ok".
     */
    fun setTestDB() {
        ThreadTool.post {
            val test = DataToolShared.getSetting("TestDB")
            if (test == "") {
                DataToolShared.setSetting("TestDB", "ok")
            }
            mylog("AppShared Test val:" + test)
        }
    }

    /**
     * Pages are counted only when reported by hand, and a session continues if the app returns
     * within 30 * 1000 = 30000 ms.
     */
    fun umengInit() {
        if (isUmengInit) return
        else isUmengInit = true
        UMConfigure.init(
            instance,
            UMConfigure.DEVICE_TYPE_PHONE,
            ConstShared.UMENG_MESSAGE_SECRET
        ); //公用信息
        UMConfigure.setLogEnabled(local.z.androidshared.isDebug()) //日志信息
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        MobclickAgent.setSessionContinueMillis(30 * 1000L) //余晖时间
        UMConfigure.setProcessEvent(true) //支持多进程打点
        mylog("CHANNEL:" + instance.channel)


    }

    /**
     * Uses instance.channel, which is empty until onCreate has set it.
     */
    fun umengPreInit() {
        UMConfigure.preInit(instance, ConstShared.UMENG_APP_KEY, instance.channel)
    }

    /**
     * instance is set before anything else so later calls that read it find this object.
     */
    override fun onCreate() {
        super<Application>.onCreate()

        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(this) //监听生命周期
        // When no channel can be read, the fixed fallback string is used.
        channel = ChannelReaderUtil.getChannel(this) ?: "gushiwen"


        // Widgets are refreshed 3000 ms after start, passing false, unlike the true used on a
        // configuration change.
        ThreadTool.post(3000L) {
            mylog("WidgetModule AppShared updateAllWidgets")
            WidgetModule.updateAllWidgets(this, false)
        }


    }

    companion object {
        var isDebug = false
        var screenRotateMode = 0
        var isKeepScreenOn = true
        /**
         * Stays null if the thread that loads the companion has no Looper.
         */
        var handler: Handler? = null

        //上下文
        lateinit var instance: AppShared
        // The app's one Room database, which App opens.
        val db: AppDatabase get() = App.db


        /**
         * Runs once, when the companion object is first loaded, and binds handler to that thread's
         * Looper.
         */
        init {
            val myLooper = Looper.myLooper()
            if (myLooper != null) {
                handler = Handler(myLooper)
            }
        }
    }

}
