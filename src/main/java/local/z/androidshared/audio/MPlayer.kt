/*
 * Controls a single shared audio player held by PlaybackService, which is reached through a media3
 * MediaBrowser that AudioBrowserHelper connects on first use. willPlay stores the track details
 * and starts playback, so resume can replay the same track after the player has been lost or left
 * idle. Commands that touch the player are posted to the main thread, and state is updated there
 * after the player call. A once-a-second timer reads the player position and passes it to
 * onProgress. onProgress sends progress to Flutter only when the position or total has changed.
 * realStop tears down the browser, audio focus, player, timer and service, and returns the state
 * to idle.
 */
package local.z.androidshared.audio

import android.content.ComponentName
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.session.MediaBrowser
import androidx.media3.session.SessionToken
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlin.properties.Delegates
import com.zenvovel.gwd.App
import local.z.androidshared.mylog
import local.z.androidshared.audio.entity.LoopMode
import local.z.androidshared.audio.entity.PlayProgressDto
import local.z.androidshared.audio.entity.PlayStateDto
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.flutter_stuff.AppToFlutter

@Suppress("unused")
object MPlayer{
    var isInit = false

    lateinit var cacheDir: File

    /**
     * The progress the app reports. Every assignment is a report, even when the value is unchanged, so
     * callers guard against repeated sends.
     */
    var progress:PlayProgressDto by Delegates.observable(PlayProgressDto()) { _, _, newValue ->
        AppToFlutter.send("audio", "getProgress", newValue.toJsonObject())
    }

    /**
     * Total length passed to onProgress by the timer and kept as the total by reset.
     */
    var totalDuration = 0L
    /**
     * Last position and total sent; onProgress compares against them to skip repeated reports.
     */
    var prevCurrent = 0L
    var prevTotal = 0L

    var state = PlayStateDto.idle
    var loopMode = LoopMode.list
    var isDownloadCompleted = true
    var needResume = false

    var speed = 1f
        private set
    var isStopped=true

    private var mTimerTask: TimerTask? = null
    private var mTimer: Timer? = null
    private var isTimerRunning = false

    /**
     * 本地文件路径或者网络url
     */
    private var localOrUrl: String = ""

    /**
     * The first call builds the session token and starts an async browser connection, and playback
     * waits until the future completes on the main executor. Later calls, while browserFuture is
     * still set, play at once.
     */
    fun willPlay(localOrUrl:String,showNameStr:String,iconUrl:String,author:String){
        mylog("AudioBrowserHelper willPlay:$localOrUrl")
        this.localOrUrl = localOrUrl
        this.showNameStr = showNameStr
        this.iconUrl = iconUrl
        this.author = author
        AudioBrowserHelper.INSTANCE.run {
            if (browserFuture==null){
                sessionToken = SessionToken(App.instance, ComponentName(App.instance,PlaybackService::class.java))
                browserFuture =
                    MediaBrowser.Builder(App.instance, sessionToken!!).buildAsync()
                browserFuture!!.addListener({
                    this.play(localOrUrl, showNameStr, iconUrl, author)
                }, ContextCompat.getMainExecutor(App.instance))
            }else{
                this.play(localOrUrl, showNameStr, iconUrl, author)
            }
        }
    }

    /**
     * 释放当前播放器
     */
    private fun releasePlayer(){
        mylog("Player 释放 Player")
        // The player is stopped and released on the main thread. Errors from a player that is
        // already released or missing are only logged.
        ThreadTool.postMain {
            try {
                PlaybackService.instance?.get()?._exoPlayer?.stop()
                PlaybackService.instance?.get()?._exoPlayer?.release()
            } catch (e: IllegalStateException) {
                mylog(e)
            }catch (npe:NullPointerException){
                mylog(npe)
            }
        }
    }

    private fun releaseTimer(){
        mylog("Player releaseTimer 停止Timer")
        // Cleared first so that startLoopCheck can create a new timer after this one is cancelled.
        isTimerRunning = false
        try {
            mTimer?.cancel()
            mTimer = null
            mTimerTask?.cancel()
            mTimerTask = null
        }catch (e: IllegalStateException){
            mylog("播放器出错:${e.message}")
        }
    }

    /**
     * Example: if (5000, 60000) has just been sent, the same pair again returns without sending.
     * (6000, 60000) updates prev* and sends. While loading, an empty progress is sent on every
     * call.
     */
    fun onProgress(current: Long, total: Long){
        //播放器正在播放时同步状态
        if (PlaybackService.instance?.get()?._exoPlayer?.isPlaying == true) {
            state=PlayStateDto.playing
        }

        if (state ==PlayStateDto.loading){
            progress = PlayProgressDto()
        }else if (prevCurrent !=current || prevTotal !=total){
            prevCurrent = current
            prevTotal = total
            progress = PlayProgressDto(current,total)
        }else{
            return
        }
        mylog("onProgress:${progress.toJsonObject()}")
    }


    fun pause(){
        //loading无需暂停
        if (state in listOf(PlayStateDto.loading,PlayStateDto.idle)) {
            return
        }
        ThreadTool.postMain {
            PlaybackService.instance?.get()?._exoPlayer?.pause()
            state= PlayStateDto.paused
        }
    }

    /**
     * 完全停止
     */
    fun realStop(){
        try {
            isStopped = true
            AudioBrowserHelper.INSTANCE.release()
            PlaybackService.instance?.get()?.abandonFocus()
            localOrUrl = ""
            state= PlayStateDto.idle
            releasePlayer()
            //这里也停止定时器
            releaseTimer()
            progress = PlayProgressDto()
            val playIntent = Intent(App.instance, PlaybackService::class.java)
            App.instance.stopService(playIntent)
            mylog("停止播放 realStop")
        } catch (e: IllegalStateException) {
            mylog("播放器出错:${e.message}")
        }
    }

    /**
     * 重置到初始化状态，但播放器还在
     */
    fun reset(){
        // Stops the player and moves it back to the start of the current item, then reports
        // position 0 against the known total.
        val pService = PlaybackService.instance?.get()?._exoPlayer
        pService?.apply {
            stop()
            seekTo(currentMediaItemIndex, 0)
        }
        progress = PlayProgressDto(0, totalDuration)
    }

    fun resume(){
        mylog("MPlayer resume state:$state localOrUrl:$localOrUrl")
        val pService = PlaybackService.instance
        mylog("MPlayer resume PlaybackService:$pService exoPlayer:${PlaybackService.instance?.get()?._exoPlayer}")
        ThreadTool.postMain {
            //由于gc的不确定，可能导致播放器被回收，这时需要重新初始化
            val player = PlaybackService.instance?.get()?._exoPlayer
            // A missing player or one left in STATE_IDLE cannot simply play, so the track is
            // rebuilt from the saved path and details.
            if (player==null){
                willPlay(localOrUrl,showNameStr,iconUrl,author)
            }else if (player.playbackState == Player.STATE_IDLE) { // 空闲状态
                willPlay(localOrUrl,showNameStr,iconUrl,author)
            }else{
                player.play()
                state= PlayStateDto.playing
            }
        }
    }

    fun seekTo(progress:Long){
        ThreadTool.postMain {
            val player = PlaybackService.instance?.get()?._exoPlayer
            if (player!=null) {
                // Seeking while paused also resumes playback. The position is in milliseconds on
                // the current media item.
                if (state == PlayStateDto.paused) {
                    player.play()
                    state = PlayStateDto.playing
                }
                player.seekTo(player.currentMediaItemIndex, progress)
            }
        }
    }

    fun setSpeed(speed_: Float) {
        ThreadTool.postMain {
            // The field is assigned on the main thread, inside the posted block, not when setSpeed
            // is called.
            speed = speed_
            PlaybackService.instance?.get()?._exoPlayer?.setPlaybackSpeed(speed)
            // Changing speed while paused also resumes playback.
            if (state == PlayStateDto.paused) {
                PlaybackService.instance?.get()?._exoPlayer?.play()
                state = PlayStateDto.playing
            }
        }
    }

    val maxColdCounter = 10 // 1秒检测一次，即10秒
    var coldCounter = 0 // 当前冷计数
    var showNameStr=""
    var iconUrl=""
    var author = ""

    fun startLoopCheck() {
        // The flag allows only one timer at a time. Calls made while it runs do nothing.
        if (!isTimerRunning) {
            isTimerRunning = true
            mTimer = Timer()

            mTimerTask = object: TimerTask() {
                private fun runLoopCheck() {
                    // Falls back to 0 when there is no player. While paused no report is made, so
                    // the shown progress stays where it stopped.
                    val currentProgress = PlaybackService.instance?.get()?._exoPlayer?.currentPosition?:0L
                    if(state!= PlayStateDto.paused)
                        onProgress(currentProgress, totalDuration)
                }

                override fun run() {
                    ThreadTool.postMain {
                        runLoopCheck()
                    }
                    // 检查是否需要冻结播放器
                    if (state == PlayStateDto.idle && coldCounter >= maxColdCounter) {
                        realStop()
                    }
                }
            }
            //每秒回调一次
            mTimer!!.schedule(mTimerTask, 0, 1000)
        }
    }

}
