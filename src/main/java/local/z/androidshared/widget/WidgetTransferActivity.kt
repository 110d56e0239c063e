/*
 * Handles a widget action without showing any screen of its own. It closes itself at once and
 * reads the WIDGET_ACTION extra. For the install action it hands the widget id, size and class
 * name to the Flutter page WidgetConfigPage. If no Flutter main activity is alive, it starts one
 * first and delays the page request so Flutter has time to come up.
 */
package local.z.androidshared.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.os.Bundle

import local.z.androidshared.flutter_stuff.AppToFlutter
import local.z.androidshared.flutter_stuff.FlutterMainActivity
import local.z.androidshared.mylog
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.Toasts

import org.json.JSONObject

/**
 * A transfer Activity with no UI: it reads the intent's action and opens the app.
 */
class WidgetTransferActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mylog("WidgetTransferActivity onCreate")
        // finish only schedules the close, so the intent handling below still runs.
        finish()
        intent?.run {
            when (getStringExtra(ACTION)) {
                ACTION_INSTALL -> {
                    mylog("开安装页面")
                    val widgetId = getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
                    val size = getStringExtra("size")?:""
                    val clsName = getStringExtra("clsName")?:""
                    // The -1 default and the empty-string fallbacks mark missing extras. If any
                    // extra is missing, a toast is shown and nothing is opened.
                    if(widgetId==-1||size.isEmpty()||clsName.isEmpty()){
                        Toasts.show("小组件配置错误，请稍后重试")
                        return@run
                    }
                    val initParam = JSONObject().apply {
                        put("widgetId", widgetId)
                        put("size", size)
                        put("clsName", clsName)
                    }
                    mylog("WidgetTransferActivity ACTION_INSTALL widgetId:$widgetId size:$size")


                    val delay: Long
                    // start the Flutter activity first if it isn't running, then wait before opening the page
                    if (FlutterMainActivity.instance?.get() == null) {
                        ActTool.add(this@WidgetTransferActivity, FlutterMainActivity::class.java, null, -1)
                        delay = 1200L
                    } else {
                        delay = 0L
                    }
                    ThreadTool.postMain(delay) {
                        AppToFlutter.openPage("WidgetConfigPage", initParam)
                    }
                }
            }
        }
    }

    /**
     * ACTION is the extra key, and ACTION_INSTALL is the only value onCreate acts on. Any other
     * value is ignored.
     */
    companion object {
        //flutter控制
        const val ACTION = "WIDGET_ACTION"
        const val ACTION_INSTALL = "WIDGET_ACTION_INSTALL"

    }


}
