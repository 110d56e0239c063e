/*
 * Bridges settings between Flutter and Android. Flutter calls receivedFromFlutter with an action
 * tag and an optional JSON payload. A when dispatch applies the matching platform effect and
 * returns a string reply, empty when there is nothing to report. In the other direction,
 * getZiyuanUrl asks Flutter for a value. Screen-on and rotation choices are stored in AppShared
 * before they are applied.
 */
package local.z.androidshared.channels

import android.content.Intent
import android.content.pm.ActivityInfo
import android.provider.Settings
import local.androidshared.AppShared
import local.z.androidshared.ConstShared
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.enums.ShareWay
import local.z.androidshared.flutter_stuff.AppToFlutter
import local.z.androidshared.flutter_stuff.FlutterMainActivity
import local.z.androidshared.tools.APKTool
import local.z.androidshared.tools.ShareTool
import org.json.JSONObject
import androidx.core.app.NotificationManagerCompat

object SettingChannel {

    const val tagPrimary ="setting"
    /**请求*/
    const val tagGetZiyuanUrl = "getZiyuanUrl"
    const val tagGetNotification = "getNotification"
    const val tagGetMarketVersion = "getMarketVersion"

    /**反馈*/
    const val tagSetNotification = "setNotification"
    const val tagSendShare = "sendShare"
    const val tagSetAutoRotate = "setAutoRotate"
    const val tagGotoMarket = "gotoMarket"
    const val tagSetScreenKeepOn = "setScreenKeepOn"
    const val tagInstallAPK = "installAPK"

    /**
     * Sends a request with no payload and returns Flutter's reply untyped, possibly null.
     */
    suspend fun getZiyuanUrl(): Any? {
        return AppToFlutter.sendSuspend(tagPrimary, tagGetZiyuanUrl)
    }

    suspend fun receivedFromFlutter(mainActivity: FlutterMainActivity, secondaryAction:String, obj: JSONObject?):String{

        return when(secondaryAction){
            tagSetScreenKeepOn->{
                // Actions that need a payload return "" early when obj is null, leaving settings
                // unchanged.
                if(obj == null) return ""
                // optBoolean yields false for a missing key, so a payload without "isOn" turns
                // keep-screen-on off.
                val isOn = obj.optBoolean("isOn")
                AppShared.isKeepScreenOn = isOn
                // Applied through FlutterMainActivity.instance, not the mainActivity argument;
                // when that yields null only the AppShared flag changes.
                FlutterMainActivity.instance?.get()?.setIsAlwaysScreenOn( isOn)
                ""
            }

            tagSetNotification->{
                FlutterMainActivity.instance?.get()?.apply {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    // 通过 Intent 传递 APP 的包名
                    intent.putExtra("app_package", ConstShared.applicationId)
                    // 通过 Intent 传递 APP 的 UID
                    intent.putExtra("app_uid", AppShared.instance.applicationInfo.uid)
                    // This key equals Settings.EXTRA_APP_PACKAGE, so the package goes out under
                    // both "app_package" and the platform constant.
                    intent.putExtra("android.provider.extra.APP_PACKAGE",  ConstShared.applicationId)
                    this.startActivity(intent)
                }
                ""
            }

            tagGetNotification->{
                // Reply is the text "true" or "false".
                NotificationManagerCompat.from(AppShared.instance).areNotificationsEnabled().toString()
            }

            tagGetMarketVersion->{
                val manufacturer = obj?.optStringAvoidNull("manufacturer")

                // The market check runs only for a non-empty manufacturer; a missing payload or
                // key replies "".
                if(!manufacturer.isNullOrEmpty() && manufacturer.isNotEmpty()){
                    APKTool.checkMarket().toString()
                }else{
                    ""
                }

            }

            tagSendShare->{
                if(obj ==null) return ""

                val title = obj.optStringAvoidNull("title")
                val message = obj.optStringAvoidNull("message")
                val url = obj.optStringAvoidNull("url")

                val shareWayStr = obj.optStringAvoidNull("shareWay")
                // valueOf needs an exact ShareWay constant name and otherwise throws
                // IllegalArgumentException, which leaves this method without a reply.
                val shareWay = ShareWay.valueOf(shareWayStr)
                ShareTool.onShareClick(
                        mainActivity,
                        shareWay,
                        true,
                        "",
                        title,
                        message,
                        url
                )
                ""
            }

            tagSetAutoRotate->{
                if(obj==null) return ""

                val rotate = obj.optInt("rotate")

                AppShared.screenRotateMode = rotate
                // rotate 1 locks portrait and 2 locks landscape. Any other value releases the lock
                // to UNSPECIFIED, including 0, which optInt gives for a missing key.
                when(AppShared.screenRotateMode){
                    1-> mainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    2-> mainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    else-> mainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
                ""
            }

            tagGotoMarket->{
                APKTool.gotoMarket()
                ""
            }

            tagInstallAPK->{
                if(obj==null) return ""
                val localPath = obj.optStringAvoidNull("localPath")
                // An empty path is ignored, and the reply is still "".
                if(localPath.isNotEmpty()) APKTool.installAPK(localPath)
                ""
            }

            else->""
        }
    }



}
