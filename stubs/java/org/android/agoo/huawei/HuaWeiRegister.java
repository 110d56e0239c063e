/*
 * Stand-in of Umeng's Huawei push channel (org.android.agoo.huawei, not served, nor the maker's own push SDK): a plain
 * stand-in with the member PushHelper calls. There is no Huawei push service on this machine: register records
 * that it was asked and delivers nothing.
 */
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public final class HuaWeiRegister {
    /** Whether register was called in this process. */
    public static boolean registered;

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
        registered = true;
        Log.i("HuaWeiRegister", "register: no Huawei push service here");
    }
}
