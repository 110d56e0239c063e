/*
 * Application-wide activity lifecycle callbacks that log every lifecycle event with the activity
 * and its localClassName, and on resume resize the custom header views of two specific activities.
 * Those two activities are matched by class name, and their headers are grown by the status bar
 * height taken from DisplayTool.
 */
package app.statusbar

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import appcore.appContext
import com.zenvovel.gwd.R
import local.z.androidshared.getRealDp
import local.z.androidshared.mylog
import local.z.androidshared.tools.DisplayTool

class StatusBarLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        mylog("app onActivityCreated:" + activity + " packageName:" + activity.localClassName)
    }

    override fun onActivityStarted(activity: Activity) {
        mylog("app onActivityStarted:" + activity + " packageName:" + activity.localClassName)
    }

    override fun onActivityResumed(activity: Activity) {
        mylog("app onActivityResumed:" + activity + " packageName:" + activity.localClassName)

        // This runs on every resume, but each height and margin is assigned an absolute value
        // rather than added to, so repeated resumes leave the layout unchanged.
        if (bb.h.F("com.mobile.auth.gatewayauth.LoginAuthActivity", activity.localClassName)) {

            //顶部自定义view
            val topLayout = activity.findViewById<RelativeLayout>(R.id.cu_top)
            // Only children 0 and 1 of cu_top are adjusted. For example, with a 72 px status bar,
            // child 0 becomes 272 px tall.
            for (i in 0 until topLayout.childCount) {
                val childView = topLayout.getChildAt(i)
                if (i == 0) {
                    val layoutParams = childView.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.height = DisplayTool.getStatusBarHeight(appContext()) + 200

                    childView.layoutParams = layoutParams
                } else if (i == 1) {
                    val layoutParams = childView.layoutParams as RelativeLayout.LayoutParams
                    // This top margin places child 1 just below the status bar.
                    layoutParams.setMargins(0, DisplayTool.getStatusBarHeight(appContext()), 0, 0)
                    childView.layoutParams = layoutParams
                }
            }

            // The parent's child at index 1 gets a top margin equal to child 0's height, so it
            // starts where that header ends.
            val parent = topLayout.parent as ViewGroup
            val childView = parent.getChildAt(1)
            val layoutParams = childView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = DisplayTool.getStatusBarHeight(appContext()) + 200
            layoutParams.bottomMargin = getRealDp(20).toInt()
            childView.layoutParams = layoutParams
        }else if (bb.h.F("com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity", activity.localClassName)) {
            //协议页面自定义view
            val ll_top = activity.findViewById<RelativeLayout>(R.id.cu_web_top)
            // The params are replaced with LinearLayout params. The height is the status bar
            // height plus getRealDp(44), and the top padding reserves the status bar part of that
            // height.
            ll_top.layoutParams = LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT , DisplayTool.getStatusBarHeight(appContext()) + getRealDp(44).toInt())
            ll_top.setPadding( 0,DisplayTool.getStatusBarHeight(appContext()),0,0)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        mylog("app onActivityPaused:" + activity + " packageName:" + activity.localClassName)
    }

    override fun onActivityStopped(activity: Activity) {
        mylog("app onActivityStopped:" + activity + " packageName:" + activity.localClassName)
    }

    /**
     * Nothing is saved or logged here.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        mylog("app onActivityDestroyed:" + activity + " packageName:" + activity.localClassName)
    }
}
