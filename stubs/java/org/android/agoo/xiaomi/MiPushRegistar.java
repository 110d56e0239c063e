/*
 * Stand-in of Umeng's Xiaomi push channel (org.android.agoo.xiaomi, not served, nor the maker's own push SDK): a plain
 * stand-in with the member PushHelper calls. There is no Xiaomi push service on this machine: register records
 * that it was asked and delivers nothing.
 */
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public final class MiPushRegistar {
    /** Whether register was called in this process. */
    public static boolean registered;

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey, boolean checkManifest) {
        registered = true;
        Log.i("MiPushRegistar", "register: no Xiaomi push service here");
    }
}
