/*
 * Lets Flutter drive speech recognition. receivedFromFlutter starts, stops or cancels a
 * SpeechBaidu session and replies at once with "ok", "failed" or "". Recognition events are pushed
 * back later through AppToFlutter under the "speech" tag.
 */
package local.z.androidshared.channels

import android.Manifest
import local.z.androidshared.mylog
import local.z.androidshared.flutter_stuff.AppToFlutter
import local.z.androidshared.flutter_stuff.FlutterMainActivity
import local.z.androidshared.tools.PermissionTool
import local.z.androidshared.tools.StringTool
import local.z.androidshared.unit.speech_recognition.ISpeech
import local.z.androidshared.unit.speech_recognition.SpeechBaidu
import org.json.JSONObject

object SpeechChannel {

    const val tagPrimary ="speech"

    /**
     * @param secondaryAction launch/stop/cancel
     */
    fun receivedFromFlutter(
            activity: FlutterMainActivity,
            secondaryAction:String, obj: JSONObject?):String{

        return when(secondaryAction){
            "stop"->{
                SpeechBaidu.stop()
                mylog("${this@SpeechChannel} flutterEngine speech stop!!!!!!!!!!!!")
                "ok"
            }
            "cancel"->{
                SpeechBaidu.cancel()
                mylog("${this@SpeechChannel} flutterEngine speech stop!!!!!!!!!!!!")
                "ok"
            }
            "launch"->{
                // Without RECORD_AUDIO granted, listening never starts and Flutter gets "failed".
                if (!PermissionTool.check(
                    "语音输入", "正常使用", activity, Manifest.permission.RECORD_AUDIO, true
                )) {
                    mylog("${this@SpeechChannel} 语音权限未过")
                    return "failed"
                }
                // The "ok" reply only means listening was requested. Results arrive later from
                // these callbacks as "ready", "stop", "messaging" and "vol" messages.
                SpeechBaidu.listen(object : ISpeech{
                    override fun speechReady() {
                        AppToFlutter.send("speech","ready")
                    }

                    override fun speechStop() {
                        AppToFlutter.send("speech","stop")
                    }

                    override fun speeching(msg: String) {
                        mylog("${this@SpeechChannel} speechPart:${msg}")
                        // Partial text is passed through StringTool.numberToChinese, so Flutter
                        // receives the converted string rather than the raw recognizer output.
                        AppToFlutter.send("speech","messaging", StringTool.numberToChinese(msg))
                    }

                    override fun speechVol(vol:Int) {
                        // The volume level is sent as its decimal string, so 42 becomes "42".
                        AppToFlutter.send("speech","vol", vol.toString())
                    }
                })
                "ok"
            }
            else->""
        }

    }

}
