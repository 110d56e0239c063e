package local.z.androidshared.audio.entity

/**
 * The player's state as the app reports it; intValue is the number sent with it.
 */
enum class PlayStateDto(val intValue: Int) {
    idle(0),
    loading(1),
    playing(2),
    paused(3)
}
