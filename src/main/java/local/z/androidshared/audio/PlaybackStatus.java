/*
 * Five playback states, plus an entries object built once from values() when the enum is
 * initialised.
 */
package local.z.androidshared.audio;

import app.common.a_2;

public enum PlaybackStatus
{
    PLAYING,
    PAUSED,
    BUFFERING,
    ENDED,
    IDLE;

    private static final ka.a_2 entries;

    public static ka.a_2 getEntries() {
        return entries;
    }

    static {
        entries = a_2.f(values());
    }
}
