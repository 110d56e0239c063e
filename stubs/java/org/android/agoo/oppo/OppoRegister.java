/*
 * Stand-in of Umeng's OPPO push channel (org.android.agoo.oppo.OppoRegister), which no repository serves: registering with that vendor's push
 * service does nothing here (README). Only the member PushHelper calls.
 */
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
