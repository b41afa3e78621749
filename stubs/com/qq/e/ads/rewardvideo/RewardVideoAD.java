// Stand-in for the Tencent GDT reward-video ad: it fills no ad, so a load ends in the listener's onError.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import com.qq.e.ads.LiteAbstractAD;

public class RewardVideoAD extends LiteAbstractAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        noFill(listener::onError);
    }

    public boolean isValid() {
        return false;
    }

    public void showAD(Activity activity) {
    }
}
