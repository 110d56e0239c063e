/*
 * Handles system callbacks for 2x2 home-screen widgets and a custom refresh broadcast. Updates and
 * refreshes go to WidgetModule.checkAndLoad with the first entry of WidgetConst.clsNames and the
 * 2x2 size. Deleting a widget clears its database record, its stored content and its three
 * rendered images, and disabling the provider drops all 2x2 records. Each piece of work runs in a
 * new IO coroutine that is not tied to the callback, so the callback returns before the work
 * finishes.
 */
package local.z.androidshared.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.zenvovel.gwd.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import local.z.androidshared.ConstShared
import local.z.androidshared.mylog
import local.z.androidshared.tools.SharePreferenceTool
import java.io.File

open class WidgetProvider2x2Base : AppWidgetProvider() {

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        mylog("WidgetProvider 2x2 onDelete:${appWidgetIds?.toList()}")
        // Each deleted id gets three cleanups: its database row, the preference key
        // "widgetContent" followed by the id, and then its image files.
        CoroutineScope(Dispatchers.IO).launch {
            appWidgetIds?.forEach {
                mylog("Widget2x2 onDeleted id:${it}.")
                App.db.widgetInfo().delete(it)
                SharePreferenceTool.remove("widgetContent" + it)
                // remove the images rendered for this widget
                var file = File(ConstShared.DIR_WIDGET + "title" + it + ".png")
                if (file.exists()) {
                    file.delete()
                }
                file = File(ConstShared.DIR_WIDGET + "sub" + it + ".png")
                if (file.exists()) {
                    file.delete()
                }
                file = File(ConstShared.DIR_WIDGET + "cont" + it + ".png")
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        mylog("WidgetProvider 2x2 onDisabled")
        CoroutineScope(Dispatchers.IO).launch {
            // The delete is filtered by the size string, so records for other widget sizes are
            // kept when the last 2x2 instance is removed.
            App.db.widgetInfo().deleteAll(WidgetConst.Size.Size2x2.strVal)
        }
    }

    override fun onEnabled(context: Context?) {
        mylog("WidgetProvider 2x2 onEnabled")
        // A null context skips the refresh of all 2x2 widgets that otherwise runs when the first
        // instance is placed.
        context?.run {
            WidgetModule.updateSpecSizeWidgets(this, WidgetConst.Size.Size2x2, true)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super is called first so the standard widget broadcasts still reach onUpdate, onDeleted
        // and the other callbacks; the code below only adds the custom refresh.
        super.onReceive(context, intent)
        if (context != null && intent != null) {
            val action = intent.action
            mylog("WidgetProvider 2x2 onReceive action:${action} ids:${intent.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)}")
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // A missing extra, or a missing extras bundle, becomes -1, and the check below treats
            // -1 as no target.
            val appWidgetId = intent.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) ?: -1
            if (appWidgetId != -1 && intent.action == "refreshData") {
                val forceRefresh = intent.extras?.getBoolean("forceRefresh", false) ?: false
                // Only broadcasts whose "filter" extra is exactly "2x2" are handled, so refreshes
                // meant for other sizes are ignored here; forceRefresh defaults to false.
                if (intent.extras?.getString("filter", "") == "2x2") {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Takes the first comma-separated name, so "A,B" gives "A".
                        val clsName = WidgetConst.clsNames.split(",").get(0)
                        WidgetModule.checkAndLoad(
                            context,
                            appWidgetManager,
                            clsName,
                            appWidgetId,
                            WidgetConst.Size.Size2x2,
                            forceRefresh
                        )
                    }
                }
            }
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        mylog("WidgetProvider 2x2 onUpdate ids:${appWidgetIds?.toList()}")
        // If any argument is null, nothing is loaded.
        if (appWidgetIds == null || context == null || appWidgetManager == null) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // Only a single-id update tries to bind an unbound record, and only when that record's
            // widgetId is still 0.
            if (appWidgetIds.size == 1) {
                val widgetId = appWidgetIds[0]
                // bind a freshly configured, not yet bound widget record to this id
                App.db.widgetInfo().getUnBind()?.run {
                    if (this.widgetId == 0) {
                        this.widgetId = widgetId
                        this.save()
                    }
                }
                // This load is launched after the bind has saved, so checkAndLoad can see the
                // bound id.
                CoroutineScope(Dispatchers.IO).launch {
                    val clsName = WidgetConst.clsNames.split(",").get(0)
                    WidgetModule.checkAndLoad(
                        context,
                        appWidgetManager,
                        clsName,
                        widgetId,
                        WidgetConst.Size.Size2x2,
                        false
                    )
                }
            } else {
                // With several ids there is no binding step, and each id loads in its own
                // coroutine, so they run in parallel.
                appWidgetIds.forEach {
                    CoroutineScope(Dispatchers.IO).launch {
                        val clsName = WidgetConst.clsNames.split(",").get(0)
                        WidgetModule.checkAndLoad(context, appWidgetManager, clsName, it, WidgetConst.Size.Size2x2, false)
                    }
                }

            }
        }
    }
}
