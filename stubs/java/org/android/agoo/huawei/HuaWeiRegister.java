/*
 * Stand-in of Umeng's Huawei push channel (org.android.agoo.huawei.HuaWeiRegister), which no repository serves: registering with that vendor's push
 * service does nothing here (README). Only the member PushHelper calls.
 */
package org.android.agoo.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    public static void register(Application application) {
    }
}
