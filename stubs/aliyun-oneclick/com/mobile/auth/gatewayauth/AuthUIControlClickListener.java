/*
 * Stand-in of Aliyun one-click phone-number login (com.mobile.auth.gatewayauth), which no repository serves.
 * Written from the app's calls (local/z/androidshared/context/ALIOneClick.kt); README names it.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Clicks on the auth page (back 700000, switch to another way 700001, ...). */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
