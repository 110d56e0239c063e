/*
 * Stand-in of Umeng's vivo push channel (org.android.agoo.vivo.VivoRegister), which no repository serves: registering with that vendor's push
 * service does nothing here (README). Only the member PushHelper calls.
 */
package org.android.agoo.vivo;

import android.content.Context;

public final class VivoRegister {
    public static void register(Context context) {
    }
}
