/*
 * Collects screen and system-bar measurements and converts between dp, sp and px. Cutout insets
 * are cached in screenTopMargin and screenBottomMargin. On releases before P they are set at once
 * from the status bar height; from P on they are set later, when the decor view receives window
 * insets, so getStatusBarHeightCompat sees zero until then. Most conversions read display metrics
 * from Shared.getInstance(). The Dp variants divide pixel sizes by display density, and
 * getScreenParams reports them as one JSON object.
 */
package local.z.androidshared.tools

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import local.z.androidshared.Shared
import local.z.androidshared.mylog
import org.json.JSONException
import org.json.JSONObject

object DisplayTool {
    /**
     * Top and bottom safe insets in px; they stay 0 until getTopWithOrWithoutNotchStatus runs and,
     * from P on, until insets arrive with a non-empty cutout.
     */
    var screenTopMargin = 0
    var screenBottomMargin = 0
    var statusBarHeight = 0
    var navigationBarHeight = 0
    fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        // getIdentifier returns 0 when the platform dimen is absent, so the result then stays 0.
        val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelOffset(resourceId)
        }
        return result
    }
    /**
     * Only a cutout with at least one bounding rect updates the margins; otherwise earlier values
     * are kept. The insets are returned as received, without consuming any.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // displayCutout exists only from API 28 (P), so earlier releases take the no-cutout path.
        val cutout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            insets.displayCutout
        }else{
            null
        }
        if (cutout == null) {
            mylog("非刘海屏1")
        } else {
            val rects = cutout.boundingRects
            if (rects.isEmpty()) {
                mylog("非刘海屏2")
            } else {
                mylog("刘海屏:" + rects.size)
                screenTopMargin = cutout.safeInsetTop
                screenBottomMargin = cutout.safeInsetBottom
            }
        }
        return insets
    }

    /**
     * 在Activity中尝试获取刘海屏的高度
     */
    fun getTopWithOrWithoutNotchStatus(activity: Activity) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // Replaces any insets listener already set on the decor view; the margins change only
            // when insets are dispatched, not during this call.
            activity.window?.decorView?.setOnApplyWindowInsetsListener { v, insets -> applyWindowInsets(v, insets) }
        }else{
            // Before P the status bar height is used as the top margin, and there is no bottom
            // margin.
            screenTopMargin = getStatusBarHeight(activity)
            screenBottomMargin = 0
        }
    }

    fun hideNavigationBar(window: Window){
        // API 30 and above use the insets controller; older releases combine legacy
        // systemUiVisibility flags to lay out behind the navigation bar and hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            val insetsController = window.insetsController
            insetsController!!.hide(WindowInsets.Type.navigationBars())
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }
    // 根据手机的分辨率从 dp 的单位 转成为 px
    @JvmStatic
    fun dpToPx(dp: Int): Int  = dpToPx(dp.toFloat())

    // 根据手机的分辨率从 dp 的单位 转成为 px
    @JvmStatic
    fun dpToPx(dp: Float): Int {
        // applyDimension returns float px, which toInt truncates; e.g. 10dp at density 2.75 gives
        // 27.5, then 27.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Shared.getInstance()!!.resources.displayMetrics).toInt()
    }

    // 根据手机的分辨率从 px(像素) 的单位 转成为 dp
    fun pxToDp(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds non-negative input to nearest: 100px at density 3
        // gives 33.33 + 0.5, then 33.
        return (pxValue / scale + 0.5f).toInt()
    }

    // 根据手机的分辨率从 px(像素) 的单位 转成为 sp
    fun pxToSp(context: Context, pxValue: Float): Int {
        // scaledDensity includes the user's font size setting; e.g. 42px at 2.625 gives 16.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    //根据手机的分辨率将 sp单位转成像素单位
    fun spToPx(sp: Int): Float  = spToPx(sp.toFloat())

    //根据手机的分辨率将 sp单位转成像素单位
    fun spToPx(sp: Float): Float  {
        val dm = Shared.getInstance()!!.resources
        // Converts at a font scale of 1 without changing the shared configuration.
        return sp * dm.displayMetrics.density
    }

    // get system`s statusbarHeight
    fun getStatusBarHeight(context: Context): Int  {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing or zero dimen falls back to 25dp converted to px.
        var result = if(resourceId > 0) context.resources.getDimensionPixelOffset(resourceId) else 0
        if(result <= 0){
            result = dpToPx(25f)
        }
        return result
    }

    /** The status bar height, or the cutout's top inset where that is taller. */
    fun getStatusBarHeightCompat(context: Context): Int = maxOf(getStatusBarHeight(context), screenTopMargin)

    // 获取屏幕高度
    @JvmStatic
    fun screenHeight(aty: Context): Int  {
        val dm = aty.resources.displayMetrics
        return dm.heightPixels
    }



    // 获取屏幕宽度
    @JvmStatic
    fun screenWidth(aty: Context): Int {
        val dm = aty.resources.displayMetrics
        return dm.widthPixels
    }

    @Throws(JSONException::class)
    fun getScreenParams(): JSONObject {
        return JSONObject().apply {
            // All four values are in dp. safeBottomHeight is the navigation_bar_height dimen, read
            // whether or not a navigation bar is shown.
            this.put("screenWidth",screenWidthDp(Shared.getInstance()!!))
            this.put("screenHeight",screenHeightDp(Shared.getInstance()!!))
            this.put("safeTopHeight",getStatusBarHeightDp(Shared.getInstance()!!))
            this.put("safeBottomHeight",getNavigationBarHeightDp(Shared.getInstance()!!))
        }

    }
    //获取虚拟按键的高度
    fun getNavigationBarHeightDp(context: Context): Float{
        val metrics = context.resources.displayMetrics

        val resourceId: Int = context.resources
                .getIdentifier("navigation_bar_height", "dimen", "android")
        var result = if (resourceId > 0) context.resources.getDimensionPixelOffset(resourceId) else 0
        // Integer px divided by float density gives fractional dp, e.g. 126px at 2.625 gives 48.0.
        return result / metrics.density
    }

    // get system`s statusbarHeight
    fun getStatusBarHeightDp(context: Context): Float {
        val metrics = context.resources.displayMetrics

        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var result = if(resourceId > 0) context.resources.getDimensionPixelOffset(resourceId) else 0
        if(result <= 0){
            // Same fallback as getStatusBarHeight, so a missing dimen yields about 25 after the
            // round trip through truncated px.
            result = dpToPx(25f)
        }
        return result / metrics.density
    }
    // 获取屏幕高度
    fun screenHeightDp(aty: Context): Float {
        val windowManager: WindowManager = aty.getSystemService(Context.WINDOW_SERVICE)
                as WindowManager
        val metrics = DisplayMetrics()

        // Uses the current window bounds on API 30 and the real display metrics before it. Both
        // can differ from the resource displayMetrics that screenHeight reads.
        var height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            windowManager.defaultDisplay.getRealMetrics(metrics)
            metrics.heightPixels
        }
        val dm = aty.resources.displayMetrics
        return height / dm.density
    }

    // 获取屏幕宽度
    fun screenWidthDp(aty: Context): Float {
        val dm = aty.resources.displayMetrics
        // Width comes from resource displayMetrics, unlike screenHeightDp, which uses window or
        // real display metrics.
        return dm.widthPixels / dm.density
    }
    fun dialogWidth(aty: Context): Int {
        val displayMetrics = DisplayMetrics()
        val dm = aty.resources.displayMetrics
        // A fixed 100px is subtracted whatever the density.
        return dm.widthPixels - 100
    }
}
