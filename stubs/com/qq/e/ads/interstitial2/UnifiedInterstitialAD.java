// Stand-in for the Tencent GDT interstitial ad: it fills no ad, so a load ends in the listener's onNoAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import com.qq.e.ads.LiteAbstractAD;

public class UnifiedInterstitialAD extends LiteAbstractAD {
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        UnifiedInterstitialADListener l = listener;
        if (l != null) noFill(l::onNoAD);
    }

    public void show(Activity activity) {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
        listener = null;
    }
}
