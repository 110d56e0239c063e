/*
 * Wraps one of three deferred calls in an object whose invoke() runs it later. The selector picks
 * the call, intArg becomes its int argument, and payload is cast to whatever type that call
 * expects.
 */
package local.androidshared;

import local.z.androidshared.audio.PlaybackService;
import local.z.androidshared.audio.PlaybackService$playerListener$1;
import local.z.androidshared.channels.FavChannel;

import org.json.JSONObject;

import ra.l_2;

public final class ArgumentDispatcher implements ra.a_2 {
    public final int selector;
    public final int intArg;
    public final Object payload;

    /**
     * targetCid is stored as intArg. The payload's type is checked only by the cast in invoke(),
     * so a mismatched payload throws ClassCastException there rather than here.
     */
    public ArgumentDispatcher(int targetCid, int selector, Object payload) {
        this.selector = selector;
        this.intArg = targetCid;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: {
                JSONObject params = (JSONObject) payload;
                return FlutterMainActivityHelper.openPageByType(intArg, params);
            }

            case 1: {
                PlaybackService service = (PlaybackService) payload;
                return PlaybackService$playerListener$1.playerListener$lambda$5(intArg, service);
            }

            default: {
                l_2 callback = (l_2) payload;
                return FavChannel.sendListRandom(intArg, callback);
            }
        }
    }
}
