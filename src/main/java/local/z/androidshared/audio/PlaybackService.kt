/*
 * Runs audio playback in a Media3 session service: an ExoPlayer reads progressive media through an
 * on-disk cache, and a MediaSession exposes it to controllers with custom previous, play/pause and
 * next buttons. Player callbacks go through playerListener into updateStatus, which stores a
 * PlayStateDto in MPlayer.state and broadcasts it on AudioChannel. requestFocus registers this
 * service for focus changes, which pause playback and later schedule a delayed resume. onCreate
 * must run before mediaSession or _exoPlayer are touched. onDestroy tears everything down and
 * clears the static instance.
 */
package local.z.androidshared.audio

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.datasource.DataSourceBitmapLoader
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.session.CacheBitmapLoader
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult

import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.zenvovel.gwd.App

import java.io.File
import java.lang.ref.WeakReference

import local.z.androidshared.R
import local.z.androidshared.mylog
import local.z.androidshared.audio.entity.PlayStateDto
import local.z.androidshared.channels.AudioChannel
import local.z.androidshared.tools.ThreadTool

class PlaybackService : MediaSessionService(), AudioManager.OnAudioFocusChangeListener {

    companion object {
        /**
         * Set at the end of onCreate and cleared in onDestroy, so it is null before creation and
         * after destruction. Being weak, it does not keep a destroyed service reachable.
         */
        var instance: WeakReference<PlaybackService>? = null
    }

    /**
     * Both lateinit fields are assigned only in onCreate. Reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaSession: MediaSession
    lateinit var _exoPlayer: ExoPlayer

    /**
     * Built only when null and released and nulled in onDestroy. Media3 refuses a second
     * SimpleCache on the same directory while one is unreleased.
     */
    var simpleCache: SimpleCache? = null

    /**
     * 焦点恢复后延时继续播放
     */
    val delayResume = Runnable { MPlayer.resume() }


    /**
     * Bound to the looper of the constructing thread, which for a service is the main thread. It
     * carries the delayed resume and the focus-change callbacks.
     */
    private val mHandler = Handler(Looper.myLooper()!!)

    /**
     * Used only for logging. Unknown values keep their number, for example 42 gives
     * "AUDIO_FOCUS_UNKNOWN(42)".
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

    /**
     * Pausing sets needResume only when playback was actually playing. The next gain then resumes
     * 1.5 s later through delayResume. Nothing here clears needResume.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        mylog("fffffffffffffff:$focusChange ${audioFocusToString(focusChange)} nowState:${MPlayer.state}")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // If focus is lost again within the 1500 ms window, the loss branches cancel the
                // pending runnable and playback stays paused.
                if (MPlayer.needResume) {
                    //不立即恢复
                    mHandler.postDelayed(delayResume, 1500)
                }
            }

            // Even a permanent loss marks needResume, so a later gain still resumes playback.
            AudioManager.AUDIOFOCUS_LOSS -> {//永久丢失焦点
                mHandler.removeCallbacks(delayResume)
                if (MPlayer.state == PlayStateDto.playing) {
                    MPlayer.needResume = true
                    MPlayer.pause()//暂停
                }
            }

            // Ducking is treated like a transient loss and pauses. The request's
            // setWillPauseWhenDucked(true) makes the system deliver the duck event rather than
            // lowering volume itself.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {//短暂丢失焦点
                mHandler.removeCallbacks(delayResume)
                if (MPlayer.state == PlayStateDto.playing) {
                    MPlayer.needResume = true
                    MPlayer.pause()//暂停
                }
            }
        }
    }


    /**
     * Registered in onCreate and removed first in onDestroy. Only onIsPlayingChanged and
     * onPlaybackStateChanged act; every other override is empty.
     */
    var playerListener: Player.Listener = object : Player.Listener {
        // Swaps the central button between Pause and Play and publishes the new state. It also
        // starts MPlayer's loop check each time playback begins.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            setBtns(isPlaying)
            updateStatus(isPlaying, null)
            if (isPlaying) {
                MPlayer.startLoopCheck()
            }
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        }

        override fun onEvents(player: Player, events: Player.Events) {
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        }

        override fun onMediaItemTransition(
            mediaItem: MediaItem?,
            reason: Int
        ) {
        }

        override fun onTracksChanged(tracks: Tracks) {
        }

        override fun onPlayerError(error: PlaybackException) {
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        }


        override fun onMetadata(metadata: Metadata) {
        }


        override fun onIsLoadingChanged(isLoading: Boolean) {
        }


        // The state is published right away on the calling thread. The per-state actions are
        // posted to the main thread.
        override fun onPlaybackStateChanged(playbackState: Int) {
            updateStatus(playstate = playbackState)
            ThreadTool.postMain {
                when (playbackState) {
                    Player.STATE_IDLE -> { // 空闲
                        mylog("PlaybackService 空闲")
                    }

                    // Each time the player reaches READY, it calls play and reapplies
                    // MPlayer.speed. It also records the duration that the ENDED branch compares
                    // against.
                    Player.STATE_READY -> { // 就绪
                        mylog("PlaybackService 开始播放")
                        mediaSession.player.play()
                        mediaSession.player.setPlaybackSpeed(MPlayer.speed)
                        AudioChannel.sendPlay()
                        MPlayer.totalDuration = mediaSession.player.duration
                        AudioChannel.sendState(PlayStateDto.playing)
                    }

                    Player.STATE_ENDED -> { // 结束
                        mylog("PlaybackService 播放完成 loopMode:${MPlayer.loopMode}")
                        mylog("PlaybackService 播放完成 发送完成事件")
                        // Completion is reported only if playback truly reached the end. For items
                        // of 2000 ms or less it always fires. Otherwise the position must be past
                        // duration minus 2000 ms: with 180000 total, 179500 qualifies (> 178000)
                        // but 120000 does not.
                        if (MPlayer.totalDuration <= 2000) {
                            AudioChannel.sendCompleted()
                        } else {
                            val currentSeconds = mediaSession.player.currentPosition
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


        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        }


        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        }


        override fun onRenderedFirstFrame() {
        }

    }


    /**
     * Rebuilds and replaces the whole three-button layout on each call, from onCreate with false
     * and on every isPlaying change. The custom commands it uses are initialized at construction,
     * before either caller runs.
     */
    fun setBtns(isPlaying: Boolean) {
        // 第一个按钮
        val buttons = arrayListOf(
            CommandButton.Builder(CommandButton.ICON_UNDEFINED)
                .setDisplayName("Prev")
                .setIconResId(R.drawable.notification_prev)
                .setSlots(CommandButton.SLOT_BACK)
                .setSessionCommand(customCommandPrev)
                .build()
        )

        // Only the central slot changes: Pause while playing, Play otherwise.
        if (isPlaying) {
            // 第二个按钮
            buttons.add(
                CommandButton.Builder(CommandButton.ICON_UNDEFINED)
                    .setDisplayName("Pause")
                    .setIconResId(R.drawable.notification_pause)
                    .setSlots(CommandButton.SLOT_CENTRAL)
                    .setSessionCommand(customCommandPause)
                    .build()
            )
        } else {
            // 第二个按钮
            buttons.add(
                CommandButton.Builder(CommandButton.ICON_UNDEFINED)
                    .setDisplayName("Play")
                    .setIconResId(R.drawable.notification_play)
                    .setSlots(CommandButton.SLOT_CENTRAL)
                    .setSessionCommand(customCommandPlay)
                    .build()
            )
        }


        // 第三个按钮
        buttons.add(
            CommandButton.Builder(CommandButton.ICON_UNDEFINED)
                .setDisplayName("Next")
                .setIconResId(R.drawable.notification_next)
                .setSlots(CommandButton.SLOT_FORWARD)
                .setSessionCommand(customCommandNext)
                .build()
        )


        // 更新会话的自定义布局
        mediaSession.setCustomLayout(ImmutableList.copyOf(buttons))
    }

    /**
     * 自定义上一个按钮
     */
    private val customCommandPrev = SessionCommand("custom_action_prev", Bundle.EMPTY)

    /**
     * 自定义下一个按钮
     */
    private val customCommandNext = SessionCommand("custom_action_next", Bundle.EMPTY)

    /**
     * 自定义播放按钮
     */
    private val customCommandPlay = SessionCommand("custom_action_play", Bundle.EMPTY)


    /**
     * 自定义暂停按钮
     */
    private val customCommandPause = SessionCommand("custom_action_pause", Bundle.EMPTY)


    /**
     * 处理连接、自定义命令
     */
    @SuppressLint("UnsafeOptInUsageError")
    inner class MyCallback : MediaSession.Callback {

        // Every controller is accepted with the same command sets. The player's own previous/next
        // commands are withheld, so those actions can only arrive as the custom session commands.
        override fun onConnect(
            session: MediaSession,
            controller: MediaSession.ControllerInfo
        ): MediaSession.ConnectionResult {
            mylog("PlaybackService onConnect")
            // 默认播放器命令中去掉 7 和 9 两个命令
            val availablePlayerCommands = MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS.buildUpon()
                .remove(Player.COMMAND_SEEK_TO_PREVIOUS)
                .remove(Player.COMMAND_SEEK_TO_NEXT)
                .build()
            // The prev, next, play and pause commands are added to the default session commands
            // here. They arrive through onCustomCommand, which matches all four by equality.
            val availableSessionCommands = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
                .add(customCommandPrev)
                .add(customCommandNext)
                .add(customCommandPlay)
                .add(customCommandPause)
                .build()

            return MediaSession.ConnectionResult.accept(
                availableSessionCommands,
                availablePlayerCommands
            )
        }

        @Deprecated("")
        override fun onPlayerCommandRequest(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            playerCommand: Int
        ): Int {
            return 0
        }

        override fun onPlayerInteractionFinished(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            playerCommands: Player.Commands
        ) {
        }

        // Prev and next are forwarded to AudioChannel, while play and pause go straight to
        // MPlayer. Any other command does nothing here. In every case the default callback's
        // result is returned.
        override fun onCustomCommand(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            customCommand: SessionCommand,
            args: Bundle
        ): ListenableFuture<SessionResult> {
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

        // Returning false leaves media-button intents to the session's default handling.
        override fun onMediaButtonEvent(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            intent: Intent
        ): Boolean {
            return false
        }


        override fun onPlaybackResumption(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo
        ): ListenableFuture<MediaSession.MediaItemsWithStartPosition> {
            mylog("PlaybackService onPlaybackResumption")
            return super.onPlaybackResumption(mediaSession, controller)
        }

        // Any controller disconnecting resets the stored state to idle. Nothing is sent on
        // AudioChannel.
        override fun onDisconnected(session: MediaSession, controller: MediaSession.ControllerInfo) {
            mylog("PlaybackService onDisconnected")
            MPlayer.state = PlayStateDto.idle
        }

        override fun onPostConnect(session: MediaSession, controller: MediaSession.ControllerInfo) {
        }
    }

    /**
     * A null argument falls back to the player's live value. Playing wins over any state.
     * Otherwise ready maps to paused, ended and idle map to idle, and buffering maps to playing if
     * MPlayer.isDownloadCompleted, else loading. Example: isPlaying false with state 2 and an
     * unfinished download gives loading.
     */
    private fun updateStatus(
        isPlaying: Boolean? = null,
        playstate: Int? = null,
    ) {
        val playing =
            isPlaying ?: _exoPlayer.isPlaying
        // This local shadows the parameter of the same name, so the checks below see the resolved
        // value.
        val playstate =
            playstate ?: _exoPlayer.playbackState
        val state = if (playing) {
            PlayStateDto.playing
        } else if (playstate == 3) { // 就绪
            PlayStateDto.paused
        } else if (playstate == 4) { // 结束
            PlayStateDto.idle
        } else if (playstate == 2) { // 缓冲
            if (MPlayer.isDownloadCompleted) {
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


    /**
     * Steps run in dependency order: cache, data sources, player, session, then buttons. instance
     * is published last so other code only sees a fully built service.
     */
    override fun onCreate() {
        super.onCreate()

        mylog("PlaybackService onCreate")
        // Used on cache misses to fetch from the original URI.
        val dataSourceFactory = DefaultDataSource.Factory(App.instance)


        // MPlayer.cacheDir is reassigned on each create, so MPlayer and this cache point at the
        // same directory.
        MPlayer.cacheDir = File(App.instance.cacheDir, "exo_audio_cache")
        if (simpleCache == null) {
            // NoOpCacheEvictor never removes entries, so this code never trims the cache.
            simpleCache = SimpleCache(MPlayer.cacheDir, NoOpCacheEvictor())
        }

        // 带缓存的数据源
        val cacheDataSource = CacheDataSource.Factory()
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCache(simpleCache!!)
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)


        // Only single-file progressive media is handled. Every read goes through the cache
        // factory, and FLAG_IGNORE_CACHE_ON_ERROR falls back to upstream when the cache fails.
        val mediaSourceFactory = ProgressiveMediaSource.Factory(cacheDataSource, DefaultExtractorsFactory())
        // Passing false to setAudioAttributes keeps ExoPlayer out of audio focus; requestFocus and
        // onAudioFocusChange manage it instead. Noisy-audio handling pauses when headphones are
        // unplugged.
        _exoPlayer = ExoPlayer.Builder(
            App.instance,
            AudioOnlyRenderersFactory(App.instance)
        )
            .setAudioAttributes(AudioAttributes.DEFAULT, false)
            .setMediaSourceFactory(mediaSourceFactory)
            .setHandleAudioBecomingNoisy(true)
            .build()
        // With repeat off, each item reaches STATE_ENDED, which drives the completion check above.
        _exoPlayer.repeatMode = Player.REPEAT_MODE_OFF

        _exoPlayer.setPlaybackSpeed(MPlayer.speed)

        // Starts playback as soon as the player is ready, in addition to the explicit play in the
        // READY branch.
        _exoPlayer.playWhenReady = true


        _exoPlayer.addListener(playerListener)

        // Opens AudioTransferActivity when the session's UI is tapped. SINGLE_TOP reuses an
        // instance already on top, and FLAG_IMMUTABLE is required on recent Android versions.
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


        // The bitmap loader is wrapped in CacheBitmapLoader, so a repeated artwork request can
        // reuse a bitmap that was just loaded.
        mediaSession = MediaSession.Builder(this, _exoPlayer)
            .setSessionActivity(sessionActivityPendingIntent)
            .setCallback(MyCallback())
            .setBitmapLoader(CacheBitmapLoader(DataSourceBitmapLoader(this)))
            .build()


        // The initial layout shows Play, because nothing is playing yet.
        setBtns(false)

        instance = WeakReference(this)
    }


    /**
     * Every controller gets the same single session.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo) =
        mediaSession


    /**
     * Delayed gain is accepted, so the request can be granted later through onAudioFocusChange on
     * mHandler. The request's return value is ignored, and nothing happens if the AudioManager
     * lookup yields null.
     */
    fun requestFocus() {
        // 获取 AudioManager

        val audioManager =
            App.instance.getSystemService(Context.AUDIO_SERVICE) as? AudioManager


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
     * Builds a request with the same settings and the same listener as requestFocus.
     */
    fun abandonFocus() {
        val audioManager =
            App.instance.getSystemService(Context.AUDIO_SERVICE) as? AudioManager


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


    /**
     * The listener is removed before stop so that teardown triggers neither updateStatus nor
     * setBtns on a session about to be released.
     */
    override fun onDestroy() {
        mylog("PlaybackService onDestroy")
        _exoPlayer.removeListener(playerListener)
        // The player is always stopped and released here, before the cache it reads from.
        _exoPlayer.stop()
        _exoPlayer.release()

        // 释放缓存
        simpleCache?.release()
        // Nulling the field keeps the released cache from being used again by this object.
        simpleCache = null
        try {
            // Any exception is swallowed so focus is still abandoned and instance still cleared.
            mediaSession.release()
        } catch (e: Exception) {
        }

        // Focus is given up only after the player and session are released.
        abandonFocus()

        // Cleared before super.onDestroy, so lookups through the companion find nothing once
        // teardown ends.
        instance = null
        super.onDestroy()
    }

}
