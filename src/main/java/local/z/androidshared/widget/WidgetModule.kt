package local.z.androidshared.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.widget.RemoteViews
import com.zenvovel.gwd.App
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileOutputStream
import local.z.androidshared.R
import local.z.androidshared.data.entity_db.WidgetInfoEntity
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.CommonTool
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.ThreadTool
import org.json.JSONObject

/**
 * Loads, draws and shows the home-screen widgets: a widget's line comes from WidgetRepository, its card
 * (in the style its widgetinfo row stores) from WidgetPainter, and the card goes to the widget as an image.
 */
object WidgetModule {
    /** A line older than this (ms) is replaced on the next update that isn't forced. */
    private const val STALE_MS = 30 * 60 * 1000L

    /**
     * Sends every widget of the app the refreshData action for this size; the providers of that size load
     * and draw it, the others pass it by (their filter).
     */
    fun updateSpecSizeWidgets(context: Context, size: WidgetConst.Size, force: Boolean) {
        val manager = AppWidgetManager.getInstance(context)
        manager.installedProviders.filter { it.provider.packageName == context.packageName }.forEach { info ->
            manager.getAppWidgetIds(info.provider).forEach {
                context.sendBroadcast(
                    Intent("refreshData").setComponent(info.provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it)
                        .putExtra("filter", size.strVal)
                        .putExtra("forceRefresh", force)
                )
            }
        }
    }

    /**
     * Loads a new line for the widget when forced, when it has none or when its line is stale, then draws
     * the card and shows it; a tap opens WidgetTransferActivity with the widget's id, size and provider.
     * A widget with no widgetinfo row (placed from the launcher's list) takes the default style.
     */
    suspend fun checkAndLoad(
        context: Context, appWidgetManager: AppWidgetManager, clsName: String,
        widgetId: Int, size: WidgetConst.Size, force: Boolean
    ) {
        val widgetInfo = App.db.widgetInfo().getOne(widgetId) ?: WidgetInfoEntity().apply {
            this.widgetId = widgetId
            this.size = size.strVal
        }
        val key = "widgetContent$widgetId"
        if (force || SharePreferenceTool.getString(key).isEmpty() || CommonTool.getNowMill() - widgetInfo.lastUpdate > STALE_MS) {
            WidgetRepository.load(widgetId, widgetInfo)
        }
        // The card is built from views, on the main thread.
        withContext(Dispatchers.Main) {
            val content = WidgetContentEntity.fromDB(SharePreferenceTool.getString(key))
            val config = widgetInfo.config ?: JSONObject()
            val lightMode = !WidgetFunc.isInDarkActually()
            val themeColor = config.optLong("themeColor", 0xFFB5442CL).toInt()
            mylog("WidgetModule checkAndLoad id:$widgetId size:${size.strVal} force:$force content:$content")
            val path = WidgetPainter.buildCard(
                context, size, WidgetConst.Type.entries.getOrElse(config.optInt("type")) { WidgetConst.Type.Default },
                widgetId, config.optStringAvoidNull("title"), content.titleStr, content.subStr,
                config.optLong("textColor", if (lightMode) 0xFF333333L else 0xFFE6E6E6L).toInt(),
                config.optStringAvoidNull("fontFamily"),
                config.optDouble("textSizeRatio", 0.0).toFloat(), config.optDouble("textSize", 16.0).toFloat(),
                config.optLong("bgColor", if (lightMode) 0xFFFFFFFFL else 0xFF2B2B2BL).toInt(),
                config.optLong("lpColor", themeColor.toLong()).toInt(), themeColor,
                content.imgUrl, lightMode
            )
            val views = RemoteViews(context.packageName, R.layout.widget_card)
            views.setImageViewBitmap(R.id.widget_img, BitmapFactory.decodeFile(path))
            val intent = Intent(context, WidgetTransferActivity::class.java)
                .putExtra(WidgetTransferActivity.ACTION, WidgetTransferActivity.ACTION_INSTALL)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra("size", size.strVal)
                .putExtra("clsName", clsName)
            views.setOnClickPendingIntent(
                R.id.widget_img,
                PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }

    /**
     * How install() places a widget (Flutter's widget page): default keeps its settings for the next widget placed
     * from the launcher's list (the provider binds the pending row), directly also asks the launcher to pin one,
     * updateConfig changes a placed widget's settings and redraws it.
     */
    enum class InstallBehavior { default, directly, updateConfig }

    /** Has every widget of every size load (when forced, or when its line is stale) and redraw. */
    fun updateAllWidgets(context: Context, force: Boolean) {
        WidgetConst.Size.entries.forEach { updateSpecSizeWidgets(context, it, force) }
    }

    /** Saves a widget's settings from data {size, configId, requireVip, config, widgetId} as install behaviour says. */
    fun install(data: JSONObject?, behavior: InstallBehavior = InstallBehavior.default) {
        if (data == null) return
        val size = WidgetConst.Size.entries.firstOrNull { it.strVal == data.optStringAvoidNull("size") } ?: return
        val entity = WidgetInfoEntity().apply {
            widgetId = if (behavior == InstallBehavior.updateConfig) data.optInt("widgetId") else 0
            this.size = size.strVal
            configId = data.optInt("configId")
            requireVip = data.optBoolean("requireVip")
            configJson = data.optJSONObject("config")?.toString() ?: ""
        }
        ThreadTool.post {
            entity.save()
            if (behavior == InstallBehavior.updateConfig) updateSpecSizeWidgets(App.instance, size, true)
        }
        if (behavior == InstallBehavior.directly) {
            val manager = AppWidgetManager.getInstance(App.instance)
            if (manager.isRequestPinAppWidgetSupported) {
                val clsName = WidgetConst.clsNames.split(",")[size.ordinal]
                manager.requestPinAppWidget(ComponentName(App.instance, clsName), null, null)
            }
        }
    }

    /** Removes the settings of the widgets that need VIP. */
    fun deleteAllVIP() {
        ThreadTool.post { App.db.widgetInfo().deleteAllVIP() }
    }

    /** Draws a laid-out view into a PNG at path and returns the path. */
    fun widgetToImg(view: View, path: String): String {
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return path
    }

    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
