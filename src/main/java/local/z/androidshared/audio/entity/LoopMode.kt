package local.z.androidshared.audio.entity

/**
 * What follows a finished item: list plays the next one of the play list (after the last, the first), single
 * plays the same one again.
 */
enum class LoopMode {
    list,
    single
}
