package local.z.androidshared.context.ad

import android.app.Activity
import com.zenvovel.gwd.ad.QQADActivity
import local.z.androidshared.Shared
import local.z.androidshared.mylog
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.SharePreferenceTool

/**
 * One run of the start-up ad: [start] opens the interstitial page over [activity]; the page calls [onAdFinished]
 * when the ad is closed, missing or failed. Shared.adC holds the run in progress.
 */
class ADContext {
    var activity: Activity? = null
    var tag = ""

    /**
     * 展示广告。The "adcutoff" flag stays set until the ad is closed, so an ad cut off by leaving the app is known
     * at the next start.
     */
    fun start(tag: String) {
        this.tag = tag
        mylog("广告 start:$tag")
        SharePreferenceTool.save("adcutoff", true)
        ActTool.add(activity, QQADActivity::class.java, animIndex = ActTool.none)
    }

    /** 广告结束 */
    fun onAdFinished() {
        mylog("广告 finished:$tag status:${result["status"]} clicks:$clickCount")
        activity = null
        if (Shared.adC === this) Shared.adC = null
    }

    companion object {
        /** Seconds that must pass after an ad opened before the next start-up ad. */
        @JvmField
        var limitCpSeconds = 1800

        /** True from the app's start until 2 s after the start-up ad check. */
        @JvmField
        var coldStart = true

        @JvmField
        var clicked = false

        @JvmField
        var clickCount = 0

        /** The last ad callback's "status" and "msg". */
        @JvmField
        val result = HashMap<String, String>()

        /** The ad unit id that the ad service gives the app: none here. */
        const val qqInterstitialId = ""
    }
}
