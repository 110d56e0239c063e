/*
 * Stand-in of Umeng's Honor push channel (org.android.agoo.honor.HonorRegister), which no repository serves: registering with that vendor's push
 * service does nothing here (README). Only the member PushHelper calls.
 */
package org.android.agoo.honor;

import android.app.Application;

public final class HonorRegister {
    public static void register(Application application) {
    }
}
