/*
 * Routes one JSON message from Flutter, sent over a BasicMessageChannel, to native Android work
 * chosen by its "primaryAction" string. Some branches act directly, such as launching intents,
 * requesting permissions, storing the host list, logging analytics, managing widgets and
 * controlling the app lifecycle. Others pass "secondaryAction" and the "data" object to a channel
 * object and reply with what it returns. A branch either replies itself or sets needNullReplyBack,
 * so that one empty reply is sent after the when. ConstShared.siteUrls is shared state that this
 * code rewrites and copies into preferences.
 */
package local.z.androidshared.flutter_stuff

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import com.zenvovel.gwd.App
import com.umeng.analytics.MobclickAgent
import io.flutter.plugin.common.BasicMessageChannel
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import local.androidshared.AppShared
import local.z.androidshared.ConstShared
import local.z.androidshared.channels.AudioChannel
import local.z.androidshared.channels.DownloadChannel
import local.z.androidshared.channels.SettingChannel
import local.z.androidshared.channels.SpeechChannel
import local.z.androidshared.channels.UserChannel
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.pay.PayChannel
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.tools.ZipTool
import local.z.androidshared.widget.WidgetConst
import local.z.androidshared.widget.WidgetModule
import org.json.JSONObject

object FlutterToApp {
    /**
     * The QueryPermissionsNeeded lint warning is suppressed for the whole method, which covers the
     * intent launches in several branches below.
     */
    @SuppressLint("QueryPermissionsNeeded")
    suspend fun receive(
        activity: FlutterMainActivity,
        obj: JSONObject,
        reply: BasicMessageChannel.Reply<String>
    ) {
        // Set when the branch gave no reply of its own, so an empty one is sent at the end
        var needNullReplyBack = false
        // A message whose action matches no branch falls through to the final else and gets only
        // the trailing empty reply.
        when (obj.optStringAvoidNull("primaryAction")) {
            "getFeedbackRemarks" -> {
                val reply2 = reply
                val manufacturer = Build.MANUFACTURER
                val model = Build.MODEL
                val release = Build.VERSION.RELEASE
                val versionName = ConstShared.versionName
                val localIntVersion = ConstShared.localIntVersion.toString()
                // Builds a single-line device summary for feedback: manufacturer, model, OS
                // release and version name, with the integer version in parentheses.
                val msg = "厂商:" + manufacturer + " 设备型号:" + model + " 系统版本:" + release +
                    " App版本:" + versionName + "(" + localIntVersion + ")"
                reply2.reply(msg)
            }
            "commentMarket" -> {
                // The market: scheme asks a store app to show this application id. If no app
                // handles it, startActivity throws ActivityNotFoundException, which is logged and
                // not passed back to Flutter.
                val marketUri = Uri.parse(
                    "market://details?id=" + ConstShared.applicationId
                )
                try {
                    val intent = Intent(Intent.ACTION_VIEW, marketUri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    mylog(e)
                }
                needNullReplyBack = true
            }
            "appIsBackground" -> {
                reply.reply(AppShared.instance.isInBackground.toString())
            }
            "requestPermission" -> {
                // If "data" is absent, no permission is requested, but Flutter still gets the
                // empty reply.
                val jsonObject = obj.optJSONObject("data")
                if (jsonObject != null) {
                    val permission = jsonObject.optStringAvoidNull("permission")
                    val arrayOf = arrayOf(
                        permission
                    )
                    mylog("requestPermission:$permission")
                    // Request code 0 is used, and the grant result goes to the activity's
                    // permission callback, not into this reply. The flag is then saved under the
                    // permission name with "explain" appended, e.g.
                    // "android.permission.CAMERAexplain".
                    ActivityCompat.requestPermissions(activity, arrayOf, 0)
                    SharePreferenceTool.save(permission + "explain", true)
                }
                needNullReplyBack = true
            }
            "openAppSetting" -> {
                try {
                    val intent = Intent()
                    // Opens the system app-details screen for this package through a "package:"
                    // URI, where the user can change permissions.
                    intent.action =
                        "android.settings.APPLICATION_DETAILS_SETTINGS"
                    val uri = Uri.fromParts(
                        "package", AppShared.instance.packageName,
                        null
                    )
                    intent.data = uri
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    mylog(e)
                }
                needNullReplyBack = true
            }
            "hosts" -> {
                val jsonArray = obj.optJSONArray("data")
                if (jsonArray != null) {
                    // The list is replaced only when "data" is an array. For example, ["a","b"]
                    // makes siteUrls [a, b] and stores "a,b" under "host".
                    ConstShared.siteUrls.clear()
                    for (i in 0 until jsonArray.length()) {
                        ConstShared.siteUrls.add(jsonArray.getString(i))
                    }
                    SharePreferenceTool.save(
                        "host",
                        ConstShared.siteUrls.joinToString(",")
                    )
                }
                needNullReplyBack = true
            }
            "speech" -> {
                // The same delegation pattern is used for speech, user, setting and download: the
                // channel's return value is sent straight back as the reply.
                val receivedFromFlutter = SpeechChannel.receivedFromFlutter(
                    activity,
                    obj.optStringAvoidNull("secondaryAction"),
                    obj.optJSONObject("data")
                )
                reply.reply(receivedFromFlutter)
            }
            "user" -> {
                val receivedFromFlutter = UserChannel.receivedFromFlutter(
                    activity,
                    obj.optStringAvoidNull("secondaryAction"),
                    obj.optJSONObject("data"),
                )
                reply.reply(receivedFromFlutter)
            }
            "setting" -> {
                // Launches an empty coroutine on the main dispatcher
                CoroutineScope(Dispatchers.Main).launch {
                }
                val receivedFromFlutter = SettingChannel.receivedFromFlutter(
                    activity,
                    obj.optStringAvoidNull("secondaryAction"),
                    obj.optJSONObject("data")
                )
                reply.reply(receivedFromFlutter)
            }
            "download" -> {
                val receivedFromFlutter = DownloadChannel.receivedFromFlutter(
                    obj.optStringAvoidNull("secondaryAction"),
                    obj.optJSONObject("data")
                )
                reply.reply(receivedFromFlutter)
            }
            "umeng" -> {
                val secondaryAction = obj.optStringAvoidNull("secondaryAction")
                val data = obj.optJSONObject("data")
                // Only the secondary actions "page" and "event" record anything. For pages,
                // "pageStart" and "pageEnd" calls go to MobclickAgent for the given page name, and
                // any other action value is ignored.
                if (secondaryAction == "page") {
                    data?.also {
                        val pageName = it.optStringAvoidNull("pageName")
                        when (it.optStringAvoidNull("action")) {
                            "pageStart" -> {
                                mylog("umengRecord $pageName pageStart")
                                MobclickAgent.onPageStart(pageName);
                            }
                            "pageEnd" -> {
                                mylog("umengRecord $pageName pageEnd")
                                MobclickAgent.onPageEnd(pageName)
                            }
                        }
                    }
                } else if (secondaryAction == "event") {
                    if (data != null) {
                        // Logs an event whose id comes from "eventParent", with a single attribute
                        // "name" taken from "eventName".
                        MobclickAgent.onEvent(
                            AppShared.instance,
                            data.optStringAvoidNull("eventParent"),
                            hashMapOf("name" to data.optStringAvoidNull("eventName")),
                        )
                    }
                }
                needNullReplyBack = true
            }
            "audio" -> {
                // The reply object is handed over and no flag is set, so answering Flutter here is
                // left to AudioChannel.
                AudioChannel.receivedFromFlutter(
                    obj.optStringAvoidNull("secondaryAction"),
                    obj.optJSONObject("data"),
                    reply
                )
            }
            "unzip" -> {
                // Extraction runs only when "data" exists, yet "ok" is replied either way.
                obj.optJSONObject("data")?.apply {
                    ZipTool.unzip(
                        optStringAvoidNull("from"),
                        optStringAvoidNull("to")
                    )
                }
                reply.reply("ok")
            }
            "oaid" -> {
                // Replies with the preference string stored under "dd", or the default passed here
                // if none is stored.
                reply.reply(
                    SharePreferenceTool.getString("dd", "")
                )
            }
            "appStart" -> {
                AppShared.instance.allStart()
                needNullReplyBack = true
            }
            PayChannel.tagPrimary -> {
                // PayChannel returns whether it already replied, and the flag is its inverse. That
                // way Flutter is answered either by PayChannel or by the trailing block.
                val replied = PayChannel.receivedFromFlutter(
                    activity,
                    obj.optStringAvoidNull("secondaryAction"),
                    obj.optJSONObject("data"), reply
                )
                needNullReplyBack = !replied
            }
            "widget" -> {
                val action = obj.optStringAvoidNull("secondaryAction")
                // Widget sub-actions that neither reply themselves nor match a case end with the
                // trailing empty reply.
                when (action) {
                    "clsNames" -> {
                        reply.reply(WidgetConst.clsNames)
                    }
                    "install" -> {
                        val data = obj.optJSONObject("data")
                        WidgetModule.install(data)
                        needNullReplyBack = true
                    }
                    "deleteAllVIP" -> {
                        WidgetModule.deleteAllVIP()
                        needNullReplyBack = true
                    }
                    "listAllInstalled" -> {
                        val widgetConfigs = ArrayList<Int>()
                        // The database read runs through ThreadTool.post, and await blocks the
                        // calling thread until countDown runs. Config ids [3, 7] are replied as
                        // "3,7", and no bound widgets gives an empty string.
                        val mLatch = CountDownLatch(1)
                        ThreadTool.post {
                            App.db.widgetInfo().listAllBind().forEach {
                                widgetConfigs.add(it.configId)
                            }
                            mLatch.countDown()
                        }
                        mLatch.await()
                        reply.reply(widgetConfigs.joinToString(","))
                    }
                    "updateAllInstalled" -> {
                        WidgetModule.updateAllWidgets(AppShared.instance, true)
                        needNullReplyBack = true
                    }
                    "installDirectly" -> {
                        val data = obj.optJSONObject("data")
                        WidgetModule.install(data, WidgetModule.InstallBehavior.directly)
                        needNullReplyBack = true
                    }
                    "updateConfig" -> {
                        val data = obj.optJSONObject("data")
                        data?.apply {
                            WidgetModule.install(this, WidgetModule.InstallBehavior.updateConfig)
                        }
                        needNullReplyBack = true
                    }
                    "isWidgetCanInstalledDirectly" -> {
                        // On Xiaomi and vivo devices (compared in lowercase) the answer is always
                        // "false", whatever AppWidgetManager reports. The return leaves receive
                        // before the trailing block, which is fine because a reply was already
                        // sent.
                        if ((Build.MANUFACTURER.lowercase() == "xiaomi")
                            ||
                            (Build.MANUFACTURER.lowercase() == "vivo")
                        ) {
                            reply.reply("false")
                            return
                        }
                        val appWidgetManager: AppWidgetManager =
                            AppWidgetManager.getInstance(AppShared.instance)
                        // Reports whether the launcher supports pinning a widget by request,
                        // replied as "true" or "false".
                        val value = appWidgetManager.isRequestPinAppWidgetSupported
                        reply.reply("" + value)
                    }
                    else -> {
                        needNullReplyBack = true
                    }
                }
            }
            "minimizeApp" -> {
                // Minimizing is posted to the main thread, so it may happen after this method has
                // returned and the empty reply has been sent.
                ThreadTool.postMain {
                    AppShared.instance.minimizeApp()
                }
                needNullReplyBack = true
            }
            "exit" -> {
                App.instance.exit()
                needNullReplyBack = true
            }
            "multipleInfo" -> {
                // Answers directly with an empty string and sets no flag, so only one reply is
                // sent.
                reply.reply("")
            }
            else -> {
                needNullReplyBack = true
            }
        }
        // An IllegalStateException from reply is caught and ignored, so this final empty reply
        // never fails the message handling.
        if (needNullReplyBack) {
            try {
                reply.reply("")
            } catch (ignored: IllegalStateException) {
            }
        }
    }
}
