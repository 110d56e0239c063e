/*
 * Keeps home-screen widgets of the 4x4 size in step with their stored records, cached images and
 * preferences. onUpdate binds a pending record to a newly created widget and loads content through
 * WidgetModule.checkAndLoad. onReceive reloads one widget on a "refreshData" broadcast. onDeleted
 * and onDisabled remove the stored data, and onEnabled asks WidgetModule to update all widgets of
 * this size. Database, file and loading work runs in fresh coroutines on Dispatchers.IO, so each
 * callback returns before that work finishes.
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
import local.z.androidshared.mylog
import local.z.androidshared.tools.SharePreferenceTool

/**
 * Every handler is fixed to Size4x4 and to the third entry of WidgetConst.clsNames; being open,
 * the class can be subclassed.
 */
open class WidgetProvider4x4Base : AppWidgetProvider() {
    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        mylog("WidgetProvider 4x4 onDelete:" + appWidgetIds?.joinToString())

        // A null id array does nothing; for each id the database row, the "widgetContent" + id
        // preference and the cached images are removed.
        CoroutineScope(Dispatchers.IO).launch {
            appWidgetIds?.forEach {
                mylog("Widget4x4 onDeleted id:" + it + ".")
                App.db.widgetInfo().delete(it)
                SharePreferenceTool.remove("widgetContent" + it)
                // Images are named by prefix and id, so id 42 gives title42.png, sub42.png,
                // cont42.png and 42.jpg under DIR_WIDGET; files that do not exist are skipped.
                val f = File(ConstShared.DIR_WIDGET + "title" + it + ".png")
                if (f.exists()) {
                    f.delete()
                }
                val f2 = File(ConstShared.DIR_WIDGET + "sub" + it + ".png")
                if (f2.exists()) {
                    f2.delete()
                }
                val f3 = File(ConstShared.DIR_WIDGET + "cont" + it + ".png")
                if (f3.exists()) {
                    f3.delete()
                }
                val f4 = File(ConstShared.DIR_WIDGET + it + ".jpg")
                if (f4.exists()) {
                    f4.delete()
                }
            }
        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        mylog("WidgetProvider 4x4 onDisabled")
        // onDisabled runs when the last widget of this provider is removed, so the "first4x4" flag
        // is reset and every 4x4 row is dropped.
        SharePreferenceTool.remove("first4x4")
        CoroutineScope(Dispatchers.IO).launch {
            App.db.widgetInfo().deleteAll(WidgetConst.Size.Size4x4.strVal)
        }
    }

    override fun onEnabled(context: Context?) {
        mylog("WidgetProvider 4x4 onEnabled")
        if (context != null) {
            WidgetModule.updateSpecSizeWidgets(context, WidgetConst.Size.Size4x4, true)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context != null && intent != null) {
            val action = intent.action
            mylog("WidgetProvider 4x4 onReceive action:" + action + " ids:" + intent.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))

            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            // A missing extra or missing extras bundle both yield -1, which makes the broadcast be
            // ignored.
            val widgetId = intent.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) ?: -1
            if (widgetId != -1 && intent.action == "refreshData") {
                val forceRefresh = intent.extras?.getBoolean("forceRefresh", false) ?: false
                val filter = intent.extras?.getString("filter", "")
                // Only a "filter" extra equal to "4x4" triggers a reload; a null or different
                // filter does nothing.
                if (filter == "4x4") {
                    CoroutineScope(Dispatchers.IO).launch {
                        // The comma-separated list needs at least three entries, otherwise
                        // indexing [2] throws inside the coroutine.
                        val clazzName = WidgetConst.clsNames.split(",")[2]
                        WidgetModule.checkAndLoad(
                            context,
                            appWidgetManager,
                            clazzName,
                            widgetId,
                            WidgetConst.Size.Size4x4,
                            forceRefresh
                        )
                    }
                }
            }
        }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        val ids = appWidgetIds?.joinToString()
        // The flag is only logged here and has no effect on the update path.
        val first4x4 = SharePreferenceTool.getBool("first4x4", true)
        mylog("WidgetProvider 4x4 onUpdate ids:" + ids + " context:" + context + " first4x4:" + first4x4)
        if (appWidgetIds != null && context != null && appWidgetManager != null) {
            CoroutineScope(Dispatchers.IO).launch {
                // With exactly one id, the widget is treated as newly created and may be given a
                // pending record.
                if (appWidgetIds.size == 1) {
                    val wid = appWidgetIds[0]
                    // bind a pending, not yet bound widget record to the newly created widget
                    val widgetInfo = App.db.widgetInfo().unBind
                    // A widgetId of 0 marks an unbound record; one that is already bound is left
                    // as it is.
                    if (widgetInfo != null && widgetInfo.widgetId == 0) {
                        widgetInfo.widgetId = wid
                        widgetInfo.save()
                    }
                    // Loading starts only after save has returned, so checkAndLoad sees the record
                    // with its new id.
                    CoroutineScope(Dispatchers.IO).launch {
                        val clazzName = WidgetConst.clsNames.split(",")[2]
                        WidgetModule.checkAndLoad(
                            context,
                            appWidgetManager,
                            clazzName,
                            wid,
                            WidgetConst.Size.Size4x4,
                            false
                        )
                    }
                } else {
                    (0..appWidgetIds.size - 1).forEach {
                        // With several ids, or none, no record is bound and each id is loaded in
                        // its own coroutine without forcing a refresh.
                        val wid = appWidgetIds[it]
                        CoroutineScope(Dispatchers.IO).launch {
                            val clazzName = WidgetConst.clsNames.split(",")[2]
                            WidgetModule.checkAndLoad(
                                context,
                                appWidgetManager,
                                clazzName,
                                wid,
                                WidgetConst.Size.Size4x4,
                                false
                            )
                        }
                    }
                }
            }
        }
    }
}
