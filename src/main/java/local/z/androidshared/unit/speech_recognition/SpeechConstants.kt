package local.z.androidshared.unit.speech_recognition

/** What a voice input is for; VoiceBar.setFocus takes it with the edit box it writes into. */
object SpeechConstants {
    enum class Status {
        Search
    }
}
