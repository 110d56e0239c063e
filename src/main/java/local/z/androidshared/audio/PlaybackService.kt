package local.z.androidshared.audio

import app.task.b_2

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray

import androidx.media3.session.MediaSessionService
import androidx.room.n0_2

import b2.o

import com.xiaomi.push.service.v0_2

import e1.d_2
import e1.f_2
import e1.i0_2
import e1.i1_2
import e1.l0_2
import e1.q1_2
import e1.s0_2
import e1.w0_2
import e1.x0_2
import e1.y0
import e1.z0_2

import j1.k_2
import j1.t_2

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

import k1.n_2
import k1.q_2

import l3.a_2
import l3.f4_2
import l3.g4_2
import l3.o1_2
import l3.p1_2
import l3.r1_2
import l3.t1
import l3.w1_2

import local.androidshared.AppShared
import local.androidshared.R
import local.z.androidshared.mylog
import local.z.androidshared.audio.entity.PlayStateDto
import local.z.androidshared.channels.AudioChannel
import local.z.androidshared.tools.ThreadTool

import m1.p_2
import m1.s_2
import m1.z_2

import y7.h0_2

class PlaybackService : MediaSessionService(), AudioManager.OnAudioFocusChangeListener {

    companion object {
        var instance: WeakReference<PlaybackService>? = null
    }

    lateinit var mediaSession: t1
    lateinit var _exoPlayer: s_2

    var simpleCache: q_2? = null

    /**
     * 焦点恢复后延时继续播放
     */
    val delayResume = Runnable { MPlayer.resume() }


    /**
     * Focus callbacks and the delayed resume run on the looper of the thread creating the service.
     * myLooper() must not be null here, or construction throws.
     */
    private val mHandler = Handler(Looper.myLooper()!!)

    /**
     * Used for logging only. An unrecognised value keeps its number in the text.
     */
    fun audioFocusToString(focus: Int): String {
        return when (focus) {
            AudioManager.AUDIOFOCUS_LOSS -> "AUDIOFOCUS_LOSS"// 永久失去焦点
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> "AUDIOFOCUS_LOSS_TRANSIENT"// 暂时失去焦点
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK"//Ducked（音频被压制）
            AudioManager.AUDIOFOCUS_GAIN -> "AUDIOFOCUS_GAIN" //获得焦点
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> "AUDIOFOCUS_GAIN_TRANSIENT"//暂时获得焦点
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK"//暂时获得焦点能压制别人其他应用声音
            AudioManager.AUDIOFOCUS_NONE -> "AUDIOFOCUS_NONE"
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE"
            else -> "AUDIO_FOCUS_UNKNOWN($focus)"
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        mylog("fffffffffffffff:$focusChange ${audioFocusToString(focusChange)} nowState:${MPlayer.state}")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Only a resume flagged by an earlier loss is honoured, so a track the user paused
                // is not restarted on regain. The 1500 delay lets the other app's sound finish
                // first.
                if (MPlayer.needResume) {
                    //不立即恢复
                    mHandler.postDelayed(delayResume, 1500)
                }
            }

            AudioManager.AUDIOFOCUS_LOSS -> {//永久丢失焦点
                // Cancel any resume still pending from an earlier gain; otherwise a gain followed
                // quickly by a loss would restart playback after the loss.
                mHandler.removeCallbacks(delayResume)
                // needResume is set only if audio was actually playing at the moment focus went
                // away.
                if (MPlayer.state == PlayStateDto.playing) {
                    MPlayer.needResume = true
                    MPlayer.pause()//暂停
                }
            }

            // Handled exactly like a permanent loss: pause and remember to resume on the next
            // gain.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {//短暂丢失焦点
                mHandler.removeCallbacks(delayResume)
                if (MPlayer.state == PlayStateDto.playing) {
                    MPlayer.needResume = true
                    MPlayer.pause()//暂停
                }
            }
        }
    }


    var playerListener: x0_2 = object : x0_2 {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            setBtns(isPlaying)
            // playstate is left null, so updateStatus reads the player's current playback state.
            updateStatus(isPlaying, null)
            if (isPlaying) {
                MPlayer.startLoopCheck()
            }
        }

        override fun onAvailableCommandsChanged(availableCommands: e1.v0_2) {
        }

        override fun onEvents(player: z0_2, events: w0_2) {
        }

        override fun onTimelineChanged(timeline: i1_2, reason: Int) {
        }

        override fun onMediaItemTransition(
            mediaItem: i0_2?,
            reason: Int
        ) {
        }

        override fun onTracksChanged(tracks: q1_2) {
        }

        override fun onPlayerError(error: s0_2) {
        }

        override fun onPlayerErrorChanged(error: s0_2?) {
        }

        override fun onMediaMetadataChanged(mediaMetadata: l0_2) {
        }


        override fun onMetadata(metadata: e1.n0_2) {
        }


        override fun onIsLoadingChanged(isLoading: Boolean) {
        }


        override fun onPlaybackStateChanged(playbackState: Int) {
            // The shared state is updated on the calling thread before the main-thread work below
            // runs.
            updateStatus(playstate = playbackState)
            ThreadTool.postMain {
                when (playbackState) {
                    1 -> { // 空闲
                        mylog("PlaybackService 空闲")
                    }

                    3 -> { // 就绪
                        mylog("PlaybackService 开始播放")
                        (mediaSession.a() as f_2).play()
                        (mediaSession.a() as f_2).F(MPlayer.speed)
                        AudioChannel.sendPlay()
                        // Recorded on every ready state so the end-of-playback check below
                        // compares against the current item's length.
                        MPlayer.totalDuration = (mediaSession.a() as z_2).R()
                        AudioChannel.sendState(PlayStateDto.playing)
                    }

                    4 -> { // 结束
                        mylog("PlaybackService 播放完成 loopMode:${MPlayer.loopMode}")
                        mylog("PlaybackService 播放完成 发送完成事件")
                        // A track no longer than 2000 always reports completion. Longer tracks
                        // report it only when the position is within the last 2000 of the total.
                        // For example, with a total of 180000, an end at 179000 passes 178000 and
                        // reports, but an end at 60000 sends nothing.
                        if (MPlayer.totalDuration <= 2000) {
                            AudioChannel.sendCompleted()
                        } else {
                            val currentSeconds = (mediaSession.a() as z_2).r()
                            //如果当前位置大于 总时长-2秒，则发送完成事件
                            if (currentSeconds > MPlayer.totalDuration - 2000) {
                                AudioChannel.sendCompleted()
                            }
                        }
                    }
                }
            }
        }


        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        }


        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        }


        override fun onPositionDiscontinuity(oldPosition: y0, newPosition: y0, reason: Int) {
        }


        override fun onPlaybackParametersChanged(playbackParameters: e1.t0_2) {
        }


        override fun onRenderedFirstFrame() {
        }

    }


    /**
     * Rebuilds the whole button row each time. Only the middle button changes, Pause while playing
     * and Play otherwise, so this must run on every playing change.
     */
    fun setBtns(isPlaying: Boolean) {
        // 第一个按钮
        val buttons = arrayListOf(
            a_2(0).apply {
                f = "Prev"
                d = R.drawable.notification_prev
                e(2)
                d(customCommandPrev)
            }.a()
        )

        if (isPlaying) {
            // 第二个按钮
            buttons.add(
                a_2(0).apply {
                    f = "Pause"
                    d = R.drawable.notification_pause
                    e(1)
                    d(customCommandPause)
                }.a()
            )
        } else {
            // 第二个按钮
            buttons.add(
                a_2(0).apply {
                    f = "Play"
                    d = R.drawable.notification_play
                    e(1)
                    d(customCommandPlay)
                }.a()
            )
        }


        // 第三个按钮
        buttons.add(
            a_2(0).apply {
                f = "Next"
                d = R.drawable.notification_next
                e(3)
                d(customCommandNext)
            }.a()
        )


        // 更新会话的自定义布局
        val sessionImpl = mediaSession.a
        val layout = h0_2.o(buttons)
        sessionImpl.B = layout
        sessionImpl.h.t = layout
        sessionImpl.d(w1_2(layout))
    }

    /**
     * 自定义上一个按钮
     */
    private val customCommandPrev = f4_2(Bundle.EMPTY, "custom_action_prev")

    /**
     * 自定义下一个按钮
     */
    private val customCommandNext = f4_2(Bundle.EMPTY, "custom_action_next")

    /**
     * 自定义播放按钮
     */
    private val customCommandPlay = f4_2(Bundle.EMPTY, "custom_action_play")


    /**
     * 自定义暂停按钮
     */
    private val customCommandPause = f4_2(Bundle.EMPTY, "custom_action_pause")


    /**
     * 处理连接、自定义命令
     */
    @SuppressLint("UnsafeOptInUsageError")
    inner class MyCallback : o1_2 {

        override fun onConnect(
            session: t1,
            controller: r1_2
        ): p1_2 {
            mylog("PlaybackService onConnect")
            // 默认播放器命令中去掉 7 和 9 两个命令
            val defaultPlayerCommands = p1_2.f
            val flagsBuilder = n0_2()
            flagsBuilder.c(defaultPlayerCommands.a)
            h1.f_2.g(!flagsBuilder.a)
            val flags = flagsBuilder.b as SparseBooleanArray
            flags.delete(7)
            h1.f_2.g(!flagsBuilder.a)
            flags.delete(9)
            val availablePlayerCommands = e1.v0_2(flagsBuilder.e())
            val defaultSessionCommands = p1_2.e
            // Only the prev and next commands are added to the default session commands here. Play
            // and pause still arrive through onCustomCommand, which matches all four by equality.
            val availableSessionCommands = HashSet(defaultSessionCommands.a)
            availableSessionCommands.add(customCommandPrev)
            availableSessionCommands.add(customCommandNext)

            return p1_2(
                g4_2(availableSessionCommands),
                availablePlayerCommands,
                null,
                null
            )
        }

        @Deprecated("")
        override fun onPlayerCommandRequest(
            session: t1,
            controller: r1_2,
            playerCommand: Int
        ): Int {
            return 0
        }

        override fun onPlayerInteractionFinished(
            session: t1,
            controller: r1_2,
            playerCommands: e1.v0_2
        ) {
        }

        override fun onCustomCommand(
            session: t1,
            controller: r1_2,
            customCommand: f4_2,
            args: Bundle
        ): c8.z_2<*> {
            // A command matching none of the four fields only falls through to the default
            // handling below.
            if (customCommand == customCommandPrev) {
                AudioChannel.sendPrev()
            } else if (customCommand == customCommandNext) {
                AudioChannel.sendNext()
            } else if (customCommand == customCommandPlay) {
                MPlayer.resume()
            } else if (customCommand == customCommandPause) {
                MPlayer.pause()
            }
            return super.onCustomCommand(session, controller, customCommand, args)
        }

        override fun onMediaButtonEvent(
            session: t1,
            controller: r1_2,
            intent: Intent
        ): Boolean {
            return false
        }


        override fun onPlaybackResumption(
            mediaSession: t1,
            controller: r1_2
        ): c8.z_2<*> {
            mylog("PlaybackService onPlaybackResumption")
            return super.onPlaybackResumption(mediaSession, controller)
        }

        override fun onDisconnected(session: t1, controller: r1_2) {
            mylog("PlaybackService onDisconnected")
            // Any controller disconnecting resets the shared state to idle, even if other
            // controllers remain.
            MPlayer.state = PlayStateDto.idle
        }

        override fun onPostConnect(session: t1, controller: r1_2) {
        }
    }

    private fun updateStatus(
        isPlaying: Boolean? = null,
        playstate: Int? = null,
    ) {
        val playing =
            isPlaying ?: (_exoPlayer as f_2).A()
        val playstate =
            playstate ?: (_exoPlayer as z_2).playbackState
        // isPlaying wins over playbackState. Ready but not playing means paused, and ended maps to
        // idle. Buffering counts as playing once the download is complete, otherwise as loading. A
        // null argument is read back from the player.
        val state = if (playing) {
            PlayStateDto.playing
        } else if (playstate == 3) { // 就绪
            PlayStateDto.paused
        } else if (playstate == 4) { // 结束
            PlayStateDto.idle
        } else if (playstate == 2) { // 缓冲
            if (MPlayer.isDownloadCompleted()) {
                PlayStateDto.playing
            } else {
                PlayStateDto.loading
            }
        } else {
            PlayStateDto.idle
        }
        MPlayer.state = state
        AudioChannel.sendState(state)
    }


    override fun onCreate() {
        super.onCreate()

        mylog("PlaybackService onCreate")
        val dataSourceFactory = v0_2(AppShared.instance)


        // The cache is created only when none exists. onDestroy clears simpleCache, so the next
        // onCreate opens a fresh one on the same directory.
        MPlayer.cacheDir = File(AppShared.instance.cacheDir, "exo_audio_cache")
        if (simpleCache == null) {
            simpleCache = q_2(MPlayer.cacheDir!!, n_2())
        }

        // 带缓存的数据源
        val cacheDataSource = b_2()
        cacheDataSource.c = t_2()
        cacheDataSource.b = simpleCache!!
        cacheDataSource.d = dataSourceFactory
        // The first three fields of the cached source are set from the values just built.
        cacheDataSource.a = 2


        val builder = m1.q_2(
            AppShared.instance,
            AudioOnlyRenderersFactory(AppShared.instance)
        )
        h1.f_2.g(!builder.v)
        builder.i = d_2.h
        val mediaSourceFactory = u1.t0_2(cacheDataSource, o())
        h1.f_2.g(!builder.v)
        builder.d = p_2(0, mediaSourceFactory)
        h1.f_2.g(!builder.v)
        builder.j = true
        h1.f_2.g(!builder.v)
        builder.v = true

        _exoPlayer = z_2(builder)
        (_exoPlayer as z_2).l0(0)

        (_exoPlayer as f_2).F(MPlayer.speed)

        (_exoPlayer as z_2).j0(true)


        (_exoPlayer as z_2).G(playerListener)

        val sessionActivityPendingIntent =
            Intent(this, AudioTransferActivity::class.java).let { sessionIntent ->
                sessionIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                PendingIntent.getActivity(
                    this,
                    0,
                    sessionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }


        val sessionPlayer = _exoPlayer
        val emptyLayout = y7.z0_2.e
        if (Build.VERSION.SDK_INT >= 31) {
            h1.f_2.b(sessionActivityPendingIntent.isActivity)
        }
        mediaSession = t1(
            this,
            sessionPlayer,
            sessionActivityPendingIntent,
            emptyLayout,
            emptyLayout,
            emptyLayout,
            MyCallback(),
            Bundle(),
            Bundle(),
            v0_2(k_2(this))
        )


        // Nothing plays yet at creation, so the row starts with Play.
        setBtns(false)

        // Published only after the session exists. The weak reference keeps the static holder from
        // keeping a destroyed service alive.
        instance = WeakReference(this)
    }


    override fun onGetSession(controllerInfo: r1_2) =
        mediaSession


    /**
     * The request is skipped silently when the audio service is unavailable. Delayed gain is
     * accepted, so focus may arrive later through onAudioFocusChange.
     */
    fun requestFocus() {
        // 获取 AudioManager

        val audioManager =
            AppShared.instance.getSystemService(Context.AUDIO_SERVICE) as? AudioManager


        // 构建 AudioAttributes
        val audioAttributes = android.media.AudioAttributes.Builder()
            .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()


        // 请求音频焦点
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setWillPauseWhenDucked(true)
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(this, mHandler)
            .setAudioAttributes(audioAttributes)
            .build()

        audioManager?.requestAudioFocus(focusRequest)
    }


    /**
     * Built with the same attributes, gain type and listener as requestFocus.
     */
    fun abandonFocus() {
        val audioManager =
            AppShared.instance.getSystemService(Context.AUDIO_SERVICE) as? AudioManager


        // 构建 AudioAttributes
        val audioAttributes = android.media.AudioAttributes.Builder()
            .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()


        // 释放音频焦点
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setWillPauseWhenDucked(true)
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(this, mHandler)
            .setAudioAttributes(audioAttributes)
            .build()

        audioManager?.abandonAudioFocusRequest(focusRequest)
    }


    override fun onDestroy() {
        mylog("PlaybackService onDestroy")
        (_exoPlayer as z_2).c0(playerListener)
        val playing = (mediaSession.a() as f_2).A()

        // Stop and release are posted to the main thread, and only when the session's player is
        // still playing.
        if (playing) {
            ThreadTool.postMain {
                (_exoPlayer as z_2).n0()
                (_exoPlayer as z_2).b0()
            }
        }

        // 释放缓存
        val cache = simpleCache
        if (cache != null) {
            // The h flag makes the release run once per cache. A failure writing the index is
            // logged, but the cache is still marked released in finally.
            synchronized(cache) {
                if (!cache.h) {
                    cache.d.clear()
                    cache.l()
                    try {
                        cache.c.j()
                    } catch (e: IOException) {
                        h1.b_2.g("SimpleCache", "Storing index file failed", e)
                    } finally {
                        q_2.o(cache.a)
                        cache.h = true
                    }
                }
            }
        }
        simpleCache = null
        try {
            // The session is removed from the shared map under its lock before release. Any
            // exception is swallowed so focus is still abandoned and instance still cleared.
            synchronized(t1.b) {
                t1.c.remove(mediaSession.a.i)
            }
            mediaSession.a.s()
        } catch (e: Exception) {
        }

        abandonFocus()

        // Cleared before super.onDestroy so callers stop reaching a dying service.
        instance = null
        super.onDestroy()
    }

}
