/*
 * Keeps the widget configuration table in step with the system and reports night mode. Both
 * cleanup methods queue their database work with ThreadTool.post and return at once, so the rows
 * may still exist when they return. listAllInstalledWidget gathers the widget ids the system
 * reports for every installed provider. It then deletes each bound row whose id is not among them.
 */
package local.z.androidshared.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.zenvovel.gwd.App
import local.z.androidshared.tools.SystemTool
import local.z.androidshared.tools.ThreadTool

object WidgetFunc {

    /**
     * 清理数据库中未绑定的小部件配置
     */
    fun clearUnBindConfig() {
        ThreadTool.post {
            App.db.widgetInfo().listAllUnBind().forEach {
                App.db.widgetInfo().delete(it.widgetId)
            }
        }
    }



    /**
     * 删除数据库中已绑定但系统中已不存在的小部件配置
     */
    fun listAllInstalledWidget(context: Context) {
        ThreadTool.post {
            val dbWidgetIds = ArrayList<Int>()
            App.db.widgetInfo().listAllBind().forEach {
                dbWidgetIds.add(it.widgetId)
            }

            // With no bound rows there is nothing to compare, so the provider query is skipped.
            if (dbWidgetIds.isEmpty()) return@post

            //系统内可能有的配置集合
            val remoteWidgetIds = ArrayList<Int>()
            //提供者集合
            val appWidgetProviderInfos =
                AppWidgetManager.getInstance(context).installedProviders
            // With a null provider list no system ids are gathered, so every bound row is deleted
            // below.
            appWidgetProviderInfos?.forEach { appWidgetProviderInfo ->
                //提供程序集合
                val appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(
                        ComponentName(
                            App.instance,
                            appWidgetProviderInfo.provider.className
                        )
                    )
                appWidgetIds.forEach {
                    remoteWidgetIds.add(it)
                }
            }
            // For example, bound rows 5 and 7 with system ids [7] delete only row 5.
            dbWidgetIds.forEach {
                if (remoteWidgetIds.contains(it).not()) {
                    App.db.widgetInfo().delete(it)
                }
            }
        }
    }

    /**
     * 现在的模式是否是夜间
     * @return
     */
    fun isInDarkActually(): Boolean {
        // Uses the application instance rather than a caller's context.
        return SystemTool.isInNight(App.instance)
    }

}
