/*
 * Handles download requests from Flutter: sharing a set of files through the system share sheet,
 * and saving an image to the gallery before sharing it. Nothing is sent back to Flutter, and the
 * return value is always an empty string.
 */
package local.z.androidshared.channels

import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.toast
import local.z.androidshared.enums.DownloadType
import local.z.androidshared.flutter_stuff.FlutterMainActivity
import local.z.androidshared.tools.FileTool
import local.z.androidshared.tools.ShareTool
import local.z.androidshared.tools.ThreadTool
import org.json.JSONObject

object DownloadChannel {

    const val tagPrimary = "download"
    const val tagSaveToPhoto = "savePhoto"
    const val tagLaunchShare = "launchShare"



    fun receivedFromFlutter(secondaryAction: String, arg: JSONObject?): String {
        when (secondaryAction) {
            tagLaunchShare -> {
                // A null arg only logs the problem and shows a failure toast; no share is
                // attempted.
                if (arg == null) {
                    mylog("分享路径为空")
                    toast("分享失败请重试")
                } else {
                    val paths=ArrayList<String>()
                    // Without a "paths" array the share still launches with an empty list; the
                    // content type comes from the integer "type" field.
                    val json=arg.optJSONArray("paths")
                    if(json!=null){
                        for(index in 0 until json.length()){
                            val path=json.optString(index)
                            paths.add(path)
                        }
                    }
                    ShareTool.sendShareToSystem(
                        DownloadType.fromInt(arg.optInt("type")),
                        arg.optStringAvoidNull("nameStr"),
                        paths
                    )
                }

            }


            tagSaveToPhoto -> {
                // url is null only when arg is null, and saving needs a live activity: if the weak
                // reference is cleared, nothing is saved, shown or shared.
                val url = arg?.optString("path")
                if (url != null) {
                    FlutterMainActivity.instance?.get()?.let { activity ->
                        FileTool.INSTANCE.saveImageToGallery(activity,url)
                        toast("下载成功")
                        // The share sheet for the same path opens 1500 ms after the success toast,
                        // and the content is always treated as an image.
                        ThreadTool.postMain(1500){
                            ShareTool.sendShareToSystem(
                                DownloadType.image,
                                arg.optStringAvoidNull("nameStr"),
                                listOf(url)
                            )
                        }
                    }
                }
            }

            else -> {}
        }
        return ""
    }


}
