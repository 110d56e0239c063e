package com.zenvovel.gwd.ad;

import admanage.AdManager;

import android.app.Activity;
import android.os.Bundle;

import com.zenvovel.gwd.R;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import core.AppLog;
import core.Config;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import shared.SharedCompanion;

import tools.Prefs;

/**
 * Hosts a single interstitial ad. Closing, having no ad and failing to render all finish the
 * activity and call AdManager.onAdFinished, so the flow that opened it always gets an end signal.
 */
public final class QQADActivity extends Activity implements UnifiedInterstitialADListener {
    public static final SharedCompanion companion = new SharedCompanion(18, 0);

    public static WeakReference current;

    public UnifiedInterstitialAD interstitialAD;

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qqad);
        // Weak so that this static field does not keep a destroyed activity alive. It is replaced
        // on each create and cleared in onDestroy.
        current = new WeakReference<>(this);
        Config.instance.getClass();
        String adId = Config.qqInterstitialId;
        this.interstitialAD = new UnifiedInterstitialAD(this, adId, this);
        this.interstitialAD.loadAD();
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        current = null;
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onADClicked() {
        AppLog.log("广告 QQ onADClicked");
        AdManager manager = AdManager.instance;
        AdManager.clicked = true;
        System.currentTimeMillis();
        AdManager.clickCount++;
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onADClosed() {
        AppLog.log("广告 QQ onAdClose");
        if (AdManager.instance != null) {
            AdManager.onAdFinished();
        }
        Object prefs = Prefs.instance;
        Prefs.remove("adcutoff");
        finish();
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onADExposure() {
        AppLog.log("广告 QQ onADExposure");
        // AdManager.result is one shared map. Each callback overwrites its "status" and "msg"
        // entries.
        HashMap hashMap = AdManager.result;
        hashMap.put("status", "ok");
        hashMap.put("msg", "成功曝光");
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onADLeftApplication() {
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onADOpened() {
        AppLog.log("广告 QQ onADExposure");
        Object prefs = Prefs.instance;
        // Stores the time the ad opened as whole seconds since the epoch, cast to int.
        Prefs.putInt((int) (System.currentTimeMillis() / 1000), "prevadtime");
        HashMap hashMap = AdManager.result;
        hashMap.put("status", "ok");
        hashMap.put("msg", "ok");
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onADReceive() {
        AppLog.log("广告 QQ onADReceive");
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onNoAD(AdError adError) {
        // Ends the same way as a close, except that "adcutoff" is not removed.
        finish();
        if (AdManager.instance != null) {
            AdManager.onAdFinished();
        }
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onRenderFail() {
        finish();
        if (AdManager.instance != null) {
            AdManager.onAdFinished();
        }
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onRenderSuccess() {
        AppLog.log("广告 QQ onRenderSuccess");
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAD;
        if (unifiedInterstitialAD == null) {
            return;
        }
        // The ad is shown from the render callback, not right after loadAD. Showing before
        // rendering finishes has nothing to display.
        unifiedInterstitialAD.show(this);
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onVideoCached() {
        AppLog.log("广告 QQ onVideoCached");
    }
}
