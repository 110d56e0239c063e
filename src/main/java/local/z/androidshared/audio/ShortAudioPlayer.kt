package local.z.androidshared.audio

import android.media.MediaPlayer
import local.z.androidshared.ConstShared
import local.z.androidshared.audio.entity.PlayStateDto
import local.z.androidshared.mylog

/**
 * Plays short sounds (Flutter's audio/playShortAudio) one after another on one MediaPlayer. With
 * isInterruptPrimary the main playback (MPlayer) pauses while they play and resumes after the last one.
 */
object ShortAudioPlayer {
    var urls = ArrayList<String>()
    var player: MediaPlayer? = null
    var isInterruptPrimary = false
    private var pausedPrimary = false

    fun play() {
        val p = player ?: return
        if (isInterruptPrimary && MPlayer.state == PlayStateDto.playing) {
            MPlayer.pause()
            pausedPrimary = true
        }
        if (urls.isEmpty()) {
            if (pausedPrimary) {
                pausedPrimary = false
                MPlayer.resume()
            }
            return
        }
        val url = urls.removeAt(0)
        try {
            p.reset()
            p.setDataSource(if (url.startsWith("http")) ConstShared.resolveUrl(url) else url)
            p.setOnPreparedListener { it.start() }
            p.setOnCompletionListener { play() }
            p.setOnErrorListener { _, _, _ -> play(); true }
            p.prepareAsync()
        } catch (e: Exception) {
            mylog(e)
            play()
        }
    }
}
