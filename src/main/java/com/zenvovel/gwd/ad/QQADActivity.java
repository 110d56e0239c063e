/*
 * Shows one interstitial ad from the com.qq.e ads SDK. onCreate builds a UnifiedInterstitialAD
 * from the shared ADContext id and starts loading it, and the SDK then reports back through this
 * activity's listener methods. When rendering succeeds the ad is shown; clicks and exposure go
 * into ADContext, and the open time goes into SharePreferenceTool. A static weak reference points
 * at the live instance from onCreate to onDestroy.
 */
package com.zenvovel.gwd.ad;

import android.app.Activity;
import android.os.Bundle;

import com.zenvovel.gwd.R;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import local.z.androidshared.Shared;
import local.z.androidshared.context.ad.ADContext;
import local.z.androidshared.tools.SharePreferenceTool;

import static local.z.androidshared.GlobalFunKt.mylog;

/**
 * Hosts a single interstitial ad. Closing, having no ad and failing to render all finish the
 * activity and call ADContext.onAdFinished, so the flow that opened it always gets an end signal.
 */
public final class QQADActivity extends Activity implements UnifiedInterstitialADListener {
    /**
     * Weak, so holding it never keeps a finished activity alive; it is null before onCreate and
     * after onDestroy.
     */
    public static WeakReference current;

    public UnifiedInterstitialAD interstitialAD;

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qqad);
        current = new WeakReference<>(this);
        String adId = ADContext.qqInterstitialId;
        // This activity is both the host and the listener, so every outcome of loadAD arrives in
        // the callbacks below.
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
        mylog("广告 QQ onADClicked");
        // The flag and the counter live in ADContext, not in this activity, so they outlast it;
        // nothing here resets them, and each click event adds one.
        ADContext.clicked = true;
        ADContext.clickCount++;
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onADClosed() {
        mylog("广告 QQ onAdClose");
        if (Shared.getAdC() != null) {
            Shared.getAdC().onAdFinished();
        }
        // Only the normal close path drops "adcutoff"; the no-ad and render-fail paths leave it as
        // it was.
        SharePreferenceTool.INSTANCE.remove("adcutoff");
        finish();
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onADExposure() {
        mylog("广告 QQ onADExposure");
        // ADContext.result is one shared map. Each callback overwrites its "status" and "msg"
        // entries.
        HashMap<String, String> hashMap = ADContext.result;
        hashMap.put("status", "ok");
        hashMap.put("msg", "成功曝光");
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onADLeftApplication() {
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onADOpened() {
        mylog("广告 QQ onADExposure");
        // Stored as whole seconds, cut down from milliseconds; for example 5432 ms becomes 5.
        SharePreferenceTool.INSTANCE.save("prevadtime", (int) (System.currentTimeMillis() / 1000));
        HashMap<String, String> hashMap = ADContext.result;
        hashMap.put("status", "ok");
        hashMap.put("msg", "ok");
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onADReceive() {
        mylog("广告 QQ onADReceive");
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onNoAD(AdError adError) {
        finish();
        if (Shared.getAdC() != null) {
            Shared.getAdC().onAdFinished();
        }
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onRenderFail() {
        finish();
        if (Shared.getAdC() != null) {
            Shared.getAdC().onAdFinished();
        }
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onRenderSuccess() {
        mylog("广告 QQ onRenderSuccess");
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAD;
        if (unifiedInterstitialAD == null) {
            return;
        }
        // The ad is shown only once it has rendered, so loading and showing stay two separate
        // steps.
        unifiedInterstitialAD.show(this);
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public final void onVideoCached() {
        mylog("广告 QQ onVideoCached");
    }
}
