/*
 * Stand-in of Umeng's Honor push channel (org.android.agoo.honor, not served, nor the maker's own push SDK): a plain
 * stand-in with the member PushHelper calls. There is no Honor push service on this machine: register records
 * that it was asked and delivers nothing.
 */
package org.android.agoo.honor;

import android.app.Application;
import android.util.Log;

public final class HonorRegister {
    /** Whether register was called in this process. */
    public static boolean registered;

    private HonorRegister() {
    }

    public static void register(Application application) {
        registered = true;
        Log.i("HonorRegister", "register: no Honor push service here");
    }
}
