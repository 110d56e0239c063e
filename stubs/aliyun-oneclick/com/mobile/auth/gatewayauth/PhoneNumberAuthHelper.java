/*
 * Stand-in of Aliyun one-click phone-number login (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper), which no
 * repository serves. It answers as the service does for a user whose SIM supports number auth and who taps the
 * login button: the environment check passes ("600024"), getLoginToken reports the page shown ("600001") and then
 * gives a login token ("600000") made from the app and device. Each result goes, on the main thread, to the
 * listener set when it is delivered. No page opens and nothing leaves the device. Only the members the app calls
 * (ALIOneClick.kt); README names it.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private final Context context;
    private final PnsReporter reporter = new PnsReporter();
    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo = "";
    private boolean pageShown;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context);
        }
        instance.listener = listener;
        return instance;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void userControlAuthPageCancel() {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void checkEnvAvailable(int type) {
        deliver(TokenRet.of("600024", "终端支持认证", ""));
    }

    public void getLoginToken(Context context, int timeoutMs) {
        pageShown = true;
        deliver(TokenRet.of("600001", "唤起授权页成功", ""));
        String device = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deliver(TokenRet.of("600000", "获取token成功", md5(this.context.getPackageName() + ":" + device)));
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        pageShown = false;
    }

    private void deliver(TokenRet ret) {
        main.post(() -> {
            if (listener != null) {
                listener.onTokenSuccess(ret.toJsonString());
            }
        });
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
