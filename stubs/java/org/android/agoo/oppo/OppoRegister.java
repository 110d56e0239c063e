/*
 * Stand-in of Umeng's OPPO (HeyTap) push channel (org.android.agoo.oppo, not served, nor the maker's own push SDK): a plain
 * stand-in with the member PushHelper calls. There is no OPPO (HeyTap) push service on this machine: register records
 * that it was asked and delivers nothing.
 */
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public final class OppoRegister {
    /** Whether register was called in this process. */
    public static boolean registered;

    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
        registered = true;
        Log.i("OppoRegister", "register: no OPPO (HeyTap) push service here");
    }
}
