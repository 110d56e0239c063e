/*
 * Stand-in of Aliyun one-click phone-number login (com.mobile.auth.gatewayauth), which no repository serves.
 * Written from the app's calls (local/z/androidshared/context/ALIOneClick.kt); README names it.
 */
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;

/** The look of the auth page: each setter's value under its name (the stand-in shows no page). */
public class AuthUIConfig {
    public final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("appPrivacyOne", name + " " + url);
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("appPrivacyTwo", name + " " + url);
        }

        public Builder setNavHidden(boolean v) {
            return put("navHidden", v);
        }

        public Builder setNavColor(int v) {
            return put("navColor", v);
        }

        public Builder setNavTextColor(int v) {
            return put("navTextColor", v);
        }

        public Builder setNavText(String v) {
            return put("navText", v);
        }

        public Builder setNavReturnImgDrawable(Drawable v) {
            return put("navReturnImgDrawable", v);
        }

        public Builder setStatusBarColor(int v) {
            return put("statusBarColor", v);
        }

        public Builder setLogoImgDrawable(Drawable v) {
            return put("logoImgDrawable", v);
        }

        public Builder setNumberColor(int v) {
            return put("numberColor", v);
        }

        public Builder setLogoWidth(int v) {
            return put("logoWidth", v);
        }

        public Builder setLogoHeight(int v) {
            return put("logoHeight", v);
        }

        public Builder setLogoOffsetY(int v) {
            return put("logoOffsetY", v);
        }

        public Builder setPageBackgroundDrawable(Drawable v) {
            return put("pageBackgroundDrawable", v);
        }

        public Builder setLogBtnBackgroundDrawable(Drawable v) {
            return put("logBtnBackgroundDrawable", v);
        }

        public Builder setScreenOrientation(int v) {
            return put("screenOrientation", v);
        }

        public Builder setLogBtnToastHidden(boolean v) {
            return put("logBtnToastHidden", v);
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v) {
            return put("privacyAlertIsNeedShow", v);
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v) {
            return put("privacyAlertIsNeedAutoLogin", v);
        }

        public Builder setPrivacyAlertAlignment(int v) {
            return put("privacyAlertAlignment", v);
        }

        public Builder setPrivacyAlertBackgroundColor(int v) {
            return put("privacyAlertBackgroundColor", v);
        }

        public Builder setPrivacyAlertMaskAlpha(float v) {
            return put("privacyAlertMaskAlpha", v);
        }

        public Builder setPrivacyAlertWidth(int v) {
            return put("privacyAlertWidth", v);
        }

        public Builder setPrivacyAlertHeight(int v) {
            return put("privacyAlertHeight", v);
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v) {
            return put("privacyAlertCornerRadiusArray", v);
        }

        public Builder setPrivacyAlertTitleTextSize(int v) {
            return put("privacyAlertTitleTextSize", v);
        }

        public Builder setPrivacyAlertTitleColor(int v) {
            return put("privacyAlertTitleColor", v);
        }

        public Builder setPrivacyAlertContentTextSize(int v) {
            return put("privacyAlertContentTextSize", v);
        }

        public Builder setPrivacyAlertCloseImagDrawable(Drawable v) {
            return put("privacyAlertCloseImagDrawable", v);
        }

        public Builder setPrivacyAlertCloseScaleType(ImageView.ScaleType v) {
            return put("privacyAlertCloseScaleType", v);
        }

        public Builder setPrivacyAlertCloseImgWidth(int v) {
            return put("privacyAlertCloseImgWidth", v);
        }

        public Builder setPrivacyAlertCloseImgHeight(int v) {
            return put("privacyAlertCloseImgHeight", v);
        }

        public Builder setPrivacyAlertContentBaseColor(int v) {
            return put("privacyAlertContentBaseColor", v);
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v) {
            return put("privacyAlertContentHorizontalMargin", v);
        }

        public Builder setPrivacyAlertContentAlignment(int v) {
            return put("privacyAlertContentAlignment", v);
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v) {
            return put("privacyAlertContentVerticalMargin", v);
        }

        public Builder setPrivacyAlertBtnTextColor(int v) {
            return put("privacyAlertBtnTextColor", v);
        }

        public Builder setPrivacyAlertBtnTextSize(int v) {
            return put("privacyAlertBtnTextSize", v);
        }

        public Builder setPrivacyAlertBtnWidth(int v) {
            return put("privacyAlertBtnWidth", v);
        }

        public Builder setPrivacyAlertBtnHeigth(int v) {
            return put("privacyAlertBtnHeigth", v);
        }

        public Builder setPrivacyAlertBtnVerticalMargin(int v) {
            return put("privacyAlertBtnVerticalMargin", v);
        }

        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable v) {
            return put("privacyAlertBtnBackgroundImgDrawable", v);
        }

        public Builder setPrivacyAlertEntryAnimation(String v) {
            return put("privacyAlertEntryAnimation", v);
        }

        public Builder setPrivacyAlertExitAnimation(String v) {
            return put("privacyAlertExitAnimation", v);
        }

        public Builder setWebNavColor(int v) {
            return put("webNavColor", v);
        }

        public Builder setWebViewStatusBarColor(int v) {
            return put("webViewStatusBarColor", v);
        }

        public Builder setWebNavTextColor(int v) {
            return put("webNavTextColor", v);
        }

        public Builder setWebNavReturnImgDrawable(Drawable v) {
            return put("webNavReturnImgDrawable", v);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(values));
        }
    }
}
