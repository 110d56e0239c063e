/*
 * Stand-in of Aliyun one-click phone-number login (com.mobile.auth.gatewayauth), which no repository serves.
 * Written from the app's calls (local/z/androidshared/context/ALIOneClick.kt); README names it.
 */
package com.mobile.auth.gatewayauth;

/** Gets the JSON of a TokenRet: environment checks, the auth page shown, the login token, or a failure. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
