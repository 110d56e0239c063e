/*
 * Manages the lifecycle of 4x2 home-screen widgets. When a widget is deleted it removes that
 * widget's database row, preference and rendered PNGs, and when the last widget goes it removes
 * all 4x2 rows. On enable, update and a custom "refreshData" broadcast it hands loading to
 * WidgetModule. Database and file work runs in new IO coroutines, so each callback returns before
 * that work finishes. Each load passes the second entry of the comma-separated
 * WidgetConst.clsNames as the class name.
 */
package local.z.androidshared.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.zenvovel.gwd.App
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity_db.WidgetInfoEntity
import local.z.androidshared.mylog
import local.z.androidshared.tools.SharePreferenceTool

/**
 * Keeps no fields. All shared state lives in App.db, SharePreferenceTool and files under
 * ConstShared.DIR_WIDGET.
 */
open class WidgetProvider4x2Base : AppWidgetProvider() {
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        mylog("WidgetProvider 4x2 onDelete:" + appWidgetIds?.toList())
        CoroutineScope(Dispatchers.IO).launch {
            if (appWidgetIds != null) {
                for (widgetId in appWidgetIds) {
                    mylog("Widget4x2 onDeleted id:" + widgetId + ".")
                    App.db.widgetInfo().delete(widgetId)
                    // The preference key is "widgetContent" plus the id, so id 42 gives
                    // "widgetContent42".
                    SharePreferenceTool.remove("widgetContent" + widgetId)
                    // Remove the images rendered for this widget
                    val file = File(ConstShared.DIR_WIDGET + "title" + widgetId + ".png")
                    if (file.exists()) {
                        file.delete()
                    }
                    val file2 = File(ConstShared.DIR_WIDGET + "sub" + widgetId + ".png")
                    if (file2.exists()) {
                        file2.delete()
                    }
                    val file3 = File(ConstShared.DIR_WIDGET + "cont" + widgetId + ".png")
                    if (file3.exists()) {
                        file3.delete()
                    }
                }
            }
        }
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        mylog("WidgetProvider 4x2 onDisabled")
        // The flag is cleared at once, and every row tagged Size4x2.strVal is deleted in the
        // background.
        SharePreferenceTool.remove("first4x2")
        CoroutineScope(Dispatchers.IO).launch {
            App.db.widgetInfo().deleteAll(WidgetConst.Size.Size4x2.strVal)
        }
    }

    /**
     * Does not call super. With a non-null context it has WidgetModule update all 4x2 widgets,
     * passing true.
     */
    override fun onEnabled(context: Context?) {
        mylog("WidgetProvider 4x2 onEnabled")
        if (context != null) {
            WidgetModule.updateSpecSizeWidgets(context, WidgetConst.Size.Size4x2, true)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super keeps the standard widget broadcasts routed to the other callbacks, so only the
        // custom action is handled here.
        super.onReceive(context, intent)
        if (context != null && intent != null) {
            val action = intent.action
            val extras = intent.extras
            mylog("WidgetProvider 4x2 onReceive action:" + action + " ids:" + extras?.getInt("appWidgetId", -1))
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // A missing extra or a missing id both become -1, which stops processing. Only the
            // action "refreshData" with filter "4x2" reaches loading, and forceRefresh defaults to
            // false.
            val widgetId = intent.extras?.getInt("appWidgetId", -1) ?: -1
            if (widgetId != -1 && intent.action == "refreshData") {
                val forceRefresh = intent.extras?.getBoolean("forceRefresh", false) ?: false
                if (intent.extras?.getString("filter", "") == "4x2") {
                    CoroutineScope(Dispatchers.IO).launch {
                        WidgetModule.checkAndLoad(
                            context,
                            appWidgetManager!!,
                            WidgetConst.clsNames.split(",")[1],
                            widgetId,
                            WidgetConst.Size.Size4x2,
                            forceRefresh
                        )
                    }
                }
            }
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        mylog("WidgetProvider 4x2 onUpdate ids:" + appWidgetIds?.toList())
        if (appWidgetIds != null && context != null && appWidgetManager != null) {
            CoroutineScope(Dispatchers.IO).launch {
                // A single id counts as a newly placed widget. An unbound row whose widgetId is
                // still 0 takes this id, e.g. 0 becomes 17, and is saved before the load is
                // launched.
                if (appWidgetIds.size == 1) {
                    val widgetId = appWidgetIds[0]
                    // A newly added widget takes over the pending unbound config
                    val unBind: WidgetInfoEntity? = App.db.widgetInfo().getUnBind()
                    if (unBind != null && unBind.widgetId == 0) {
                        unBind.widgetId = widgetId
                        unBind.save()
                    }
                    CoroutineScope(Dispatchers.IO).launch {
                        WidgetModule.checkAndLoad(
                            context,
                            appWidgetManager,
                            WidgetConst.clsNames.split(",")[1],
                            widgetId,
                            WidgetConst.Size.Size4x2,
                            false
                        )
                    }
                } else {
                    // With several ids, each gets its own load, no unbound row is claimed, and
                    // forceRefresh stays false.
                    for (widgetId in appWidgetIds) {
                        CoroutineScope(Dispatchers.IO).launch {
                            WidgetModule.checkAndLoad(
                                context,
                                appWidgetManager,
                                WidgetConst.clsNames.split(",")[1],
                                widgetId,
                                WidgetConst.Size.Size4x2,
                                false
                            )
                        }
                    }
                }
            }
        }
    }
}
