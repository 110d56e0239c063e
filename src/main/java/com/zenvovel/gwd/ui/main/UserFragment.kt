/*
 * Shows the user centre screen by putting a UserShareView inside a ColorLinearLayout root. A
 * UIMsgReceiver is created in onCreate and hosted by this fragment. onCreateView registers it for
 * the "refresh_ui" and "refresh_uiuser" local broadcasts, and onDestroyView unregisters it, so
 * each created view holds one registration. Those broadcasts reach callRefreshUI, which refreshes
 * the user view on the main thread. onResume refreshes the notification and statistic parts of the
 * same view.
 */
package com.zenvovel.gwd.ui.main

import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zenvovel.gwd.R

import local.z.androidshared.ColorShared
import local.z.androidshared.Shared
import local.z.androidshared.context.receivers.UIMsgReceiver
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.BaseFragment
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.user_center.UserShareView

class UserFragment : BaseFragment(), UIMsgReceiver.BaseRefreshUI {

    var rootView: ColorLinearLayout? =null
    var userView:UserShareView? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver must be created here because onCreateView registers it; reading the
        // lateinit field before this would throw.
        rmr = UIMsgReceiver()
        rmr.setHost(this)
    }

    override fun callRefreshUI() {
        // View updates are posted to the main thread whatever thread calls this, and the null
        // checks cover a call before onCreateView has built userView.
        ThreadTool.postMain {
            userView?.refresh()
            userView?.refreshStatistic()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This undoes the registration made in onCreateView, so recreating the view does not stack
        // registrations on the same receiver.
        LocalBroadcastManager.getInstance(Shared.getInstance()!!).unregisterReceiver(rmr)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //UIMsg Receiver
        val filter = IntentFilter()
        filter.addAction("refresh_ui")
        filter.addAction("refresh_uiuser")
        LocalBroadcastManager.getInstance(Shared.getInstance()!!).registerReceiver(rmr, filter)

        // The layout's root is expected to be a ColorLinearLayout, and the cast below relies on
        // that.
        var v= inflater.inflate(R.layout.fragment_user, null)
        rootView=(v as ColorLinearLayout?)!!
        context?.let {
            // The top padding equals the status bar height so the content starts below the bar.
            rootView!!.findViewById<View>(R.id.fragment_root).setPadding(0, DisplayTool.getStatusBarHeightCompat(it),0,0)
        }
        // This must run after rootView is assigned, because it writes rootView's background.
        setGradientBg()
        userView = UserShareView(context)
        rootView!!.addView(userView)

        return rootView
    }


  fun setGradientBg(){
      // On this app variant the root keeps its layout background.
      if(AppTool.isHanWang()) return
        context?.let {
            // The gradient goes from the primary button colour at 20% alpha at the centre to the
            // plain background colour at the edge.
            val colors = intArrayOf(ColorTool.withAlpha(ColorTool.getNowColor(ColorShared.Name.btnPrimary.name), .2f), ColorTool.getNowColor(ColorShared.Name.background.name))
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            gradientDrawable.gradientType = GradientDrawable.RADIAL_GRADIENT
            val screenWidth = DisplayTool.screenWidth(it)
            // For example, on a 1080 px wide screen the radius is 756 px, centred at 80% of the
            // width and 5% of the height, which is near the top right corner.
            gradientDrawable.gradientRadius = screenWidth * (.7f)
            gradientDrawable.setGradientCenter(.8f, .05f)
            rootView?.background = gradientDrawable
        }

    }

    /**
     * This receiver is shared by onCreate, onCreateView and onDestroyView.
     */
    lateinit var rmr: UIMsgReceiver


    override fun onResume() {
        super.onResume()
        userView?.refreshNotifaction()
        userView?.refreshStatistic()
    }

}
