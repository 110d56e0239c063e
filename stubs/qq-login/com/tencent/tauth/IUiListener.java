/*
 * Stand-in of the QQ open SDK (com.tencent.tauth), which no repository serves: the listener of a login or share.
 * Written from the app's calls (local/z/androidshared/context/QQBase.kt); README names it.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
