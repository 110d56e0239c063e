/*
 * Stand-in of Umeng's vivo push channel (org.android.agoo.vivo, not served, nor the maker's own push SDK): a plain
 * stand-in with the member PushHelper calls. There is no vivo push service on this machine: register records
 * that it was asked and delivers nothing.
 */
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public final class VivoRegister {
    /** Whether register was called in this process. */
    public static boolean registered;

    private VivoRegister() {
    }

    public static void register(Context context) {
        registered = true;
        Log.i("VivoRegister", "register: no vivo push service here");
    }
}
