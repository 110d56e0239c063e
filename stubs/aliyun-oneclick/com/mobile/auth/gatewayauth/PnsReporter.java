/*
 * Stand-in of Aliyun one-click phone-number login (com.mobile.auth.gatewayauth), which no repository serves.
 * Written from the app's calls (local/z/androidshared/context/ALIOneClick.kt); README names it.
 */
package com.mobile.auth.gatewayauth;

/** The SDK's logging switch. */
public class PnsReporter {
    boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
