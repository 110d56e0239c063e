/*
 * Bridges audio playback between Flutter and the native players under the primary key "audio". The
 * send functions push events such as play, pause, prev, next, state changes and completion to
 * Flutter through AppToFlutter, each pairing that primary tag with a secondary one.
 * receivedFromFlutter dispatches incoming secondary actions to MPlayer for the main track, to
 * ShortAudioPlayer for short clips, or to PlaybackService for the current position. Flutter is
 * answered through the reply object rather than the return value, which is always an empty string;
 * most branches fall through to a shared "ok" reply, while short audio and progress reply on their
 * own and return early.
 */
package local.z.androidshared.channels

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.BasicMessageChannel
import local.z.androidshared.ConstShared
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.toast
import local.z.androidshared.audio.MPlayer
import local.z.androidshared.audio.PlaybackService
import local.z.androidshared.audio.entity.PlayProgressDto
import local.z.androidshared.audio.entity.PlayStateDto
import local.z.androidshared.flutter_stuff.AppToFlutter
import local.z.androidshared.tools.JsonTool
import local.z.androidshared.tools.ThreadTool
import org.json.JSONObject
import local.z.androidshared.audio.ShortAudioPlayer

@SuppressLint("StaticFieldLeak")
object AudioChannel {

    const val tagPrimary = "audio"

    /**从flutter接收*/
    const val tagGetProgress = "getProgress"
    const val tagUpdateProgress = "updateProgress"
    const val tagUpdateSpeed = "updateSpeed"
    const val tagPlayShortAudio = "playShortAudio"
    const val tagPlay = "play"
    const val tagStop = "stop"
    const val tagPause = "pause"
    const val tagResume = "resume"
    const val tagReset = "reset"


    /**发送到flutter*/

    const val tagUpdateState = "updateState"
    const val tagPrev = "prev"
    const val tagNext = "next"

    const val tagCompleted = "completed"


    fun sendPlay(){
        AppToFlutter.send(tagPrimary, tagPlay){

        }
    }

    fun sendPause(){
        AppToFlutter.send(tagPrimary, tagPause){

        }
    }

    fun sendStop(){
        AppToFlutter.send(tagPrimary, tagStop)

    }

    fun sendPrev(){
        AppToFlutter.send(tagPrimary,tagPrev){}
    }

    fun sendNext(){
        AppToFlutter.send(tagPrimary, tagNext){}
    }


    /**
     * Flutter receives the state as its integer code under "playState", not as the object itself.
     */
    fun sendState(state: PlayStateDto){
        val data = JSONObject()
        data.put("playState",state.intValue)
        AppToFlutter.send(tagPrimary,tagUpdateState,data){}
    }

    fun sendCompleted(){
        AppToFlutter.send(tagPrimary,tagCompleted){}
    }


    /**
     * Each path through the when replies exactly once: short audio with a readable url array
     * replies after a delay, getProgress replies with JSON, and every other case, including
     * unknown actions and a null arg, ends at the shared "ok".
     */
    fun receivedFromFlutter(secondaryAction: String, arg: JSONObject?,reply:BasicMessageChannel.Reply<String>): String {

        when (secondaryAction) {

            tagPlayShortAudio -> {

                if (arg != null) {

                    // The urls come as a JSON array encoded inside a string; if JsonTool returns
                    // null for it, the branch falls through to the plain "ok" reply.
                    val json=JsonTool.optJsonArray(arg.optStringAvoidNull("urls"))
                    val isInterruptPrimary=arg.optBoolean("isInterruptPrimary")
                    if (json != null) {
                        val urls = ArrayList<String>()
                        for (i in 0 until json.length()) {
                            urls.add(json.optString(i))
                        }
                        if (urls.isNotEmpty()) {
                            ShortAudioPlayer.run {
                                Handler(Looper.myLooper()!!)
                                // The clip list is replaced rather than appended to, so a new
                                // request drops clips left from the previous one, while the
                                // MediaPlayer is created only once and then reused.
                                this.urls = ArrayList()
                                if (player == null) {
                                    player = MediaPlayer()
                                    player?.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                                }

                                this.isInterruptPrimary=isInterruptPrimary

                                this.urls.addAll(urls)
                                play()
                            }

                        }
                        //播放完毕了
                        val delayMillis = 800L * urls.size
                        // The reply is held back by 800 ms per clip, so three urls delay the "ok"
                        // by 2400 ms; an empty list replies at once.
                        ThreadTool.postMain(delayMillis) { reply.reply("ok") }
                        return ""
                    }
                }
            }

            tagPlay -> {
                if (arg != null) {
                    val url=  arg.optStringAvoidNull("url")
                    val localPath=  arg.optStringAvoidNull("localPath")
                    val showNameStr=  arg.optStringAvoidNull("showNameStr")
                    val iconUrl=  arg.optStringAvoidNull("iconUrl")
                    val author=  arg.optStringAvoidNull("author")

                    // A missing flag counts as downloaded, and a missing speed counts as 1.0.
                    val isDownloadCompleted=  arg.optBoolean("isDownloadCompleted",true)
                    MPlayer.isDownloadCompleted = isDownloadCompleted

                    MPlayer.setSpeed(arg.optDouble("speed",1.0).toFloat())
                    // A remote url takes precedence over localPath and is passed through
                    // ConstShared.resolveUrl first; when both are empty nothing plays and an error
                    // toast is shown.
                    if(url.isNotEmpty()){
                        MPlayer.willPlay(ConstShared.resolveUrl(url),showNameStr,iconUrl,author)
                    }else if(localPath.isNotEmpty()){
                        MPlayer.willPlay(localPath,showNameStr,iconUrl,author)
                    }else{
                        toast("音频播放数据出错1007")
                    }


                }
            }

            tagStop -> {
                MPlayer.realStop()

            }

            tagGetProgress -> {
                // The position comes from the service's ExoPlayer and falls back to 0 when the
                // service or the player is gone.
                val progress = PlaybackService.instance?.get()?._exoPlayer?.currentPosition ?: 0L
                val duration = MPlayer.totalDuration
                val data = PlayProgressDto(progress,duration).toJsonObject()
                // This branch answers with the progress JSON instead of "ok" and returns before
                // the shared reply.
                reply.reply(data.toString())
                return ""
            }
            tagPause -> {
                MPlayer.pause()
            }
            tagReset -> {
                MPlayer.reset()
            }

            tagUpdateProgress -> {
                // Without arg the player seeks to 0 ms; likewise, a missing speed below falls back
                // to 1.0.
                MPlayer.seekTo(arg?.optLong("currentMs",0) ?: 0)
            }
            tagUpdateSpeed -> {
                MPlayer.setSpeed(arg?.optDouble("speed", 1.0)?.toFloat()?:1.0f)
            }

            tagResume -> {
                MPlayer.resume()
            }





            else -> {

            }

        }
        reply.reply("ok")
        return ""

    }
}
