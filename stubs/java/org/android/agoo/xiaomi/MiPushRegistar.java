/*
 * Stand-in of Umeng's Xiaomi push channel (org.android.agoo.xiaomi.MiPushRegistar), which no repository serves: registering with that vendor's push
 * service does nothing here (README). Only the member PushHelper calls.
 */
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {
    public static void register(Context context, String appId, String appKey, boolean checkManifest) {
    }
}
