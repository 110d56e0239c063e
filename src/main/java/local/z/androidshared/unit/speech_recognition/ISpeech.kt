package local.z.androidshared.unit.speech_recognition

/** What a speech session reports to the screen that listens: ready, stopped, the text so far, the volume. */
interface ISpeech {
    fun speechReady()
    fun speechStop()
    fun speeching(msg: String)
    fun speechVol(vol: Int)
}
