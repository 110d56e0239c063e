package local.z.androidshared

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.PopupWindow
import local.z.androidshared.context.ad.ADContext
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.SharePreferenceTool
import java.lang.ref.WeakReference

/**
 * The application context and the state the screens share. getInstance() is the running Application
 * (the one Android made for this process) unless the app sets one.
 */
object Shared {
    private var instance: Context? = null

    @JvmStatic
    fun getInstance(): Context? = instance
        ?: (Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?)
            ?.also { setInstance(it) }

    @JvmStatic
    fun setInstance(context: Context) {
        val app = context.applicationContext as Application
        if (instance === app) return
        instance = app
        // AppTool.topActivity follows the resumed Activity.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { AppTool.topActivity = activity }
            override fun onActivityDestroyed(activity: Activity) { if (AppTool.topActivity === activity) AppTool.topActivity = null }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    var isDebug = false

    /** The start-up ad run in progress. */
    @JvmStatic
    var adC: ADContext? = null

    /** The finder popup that is open now, closed when the page changes. */
    var nowFinder: WeakReference<PopupWindow>? = null

    /** Simple mode (titles only in the lists), saved under "simplemode". */
    var isSimpleMode: Boolean
        get() = SharePreferenceTool.getBool("simplemode")
        set(value) = SharePreferenceTool.save("simplemode", value)
}
