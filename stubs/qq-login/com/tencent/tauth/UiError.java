/*
 * Stand-in of the QQ open SDK (com.tencent.tauth), which no repository serves: an error of a login or share.
 * Written from the app's calls (local/z/androidshared/context/QQBase.kt); README names it.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
