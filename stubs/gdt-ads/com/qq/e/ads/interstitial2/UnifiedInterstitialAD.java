/*
 * Stand-in of the GDT (Tencent ads) SDK's interstitial ad, which is not served: a plain stand-in with the members
 * the app calls. It loads no ad: loadAD reports an empty ad ready, and show reports it opened and closed at once,
 * so the app's own flow after an ad runs. Nothing is drawn and no ad server is asked.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    /** Reports, on the main thread, an (empty) ad received and rendered. */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    /** Nothing to show: the ad opens and closes at once. */
    public void show(Activity activity) {
        listener.onADOpened();
        listener.onADClosed();
    }
}
