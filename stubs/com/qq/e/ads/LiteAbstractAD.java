// Stand-in for the Tencent GDT ad SDK's ad base class: an ad the stand-in never fills has no bid and no extra info.
package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;
import java.util.Map;

public class LiteAbstractAD {
    public int getECPM() {
        return -1;
    }

    public Map<String, Object> getExtraInfo() {
        return null;
    }

    /** Reports "no ad" on the main thread, as the SDK answers a load that nothing fills. */
    protected static void noFill(AdErrorCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.on(new AdError(SplashAD.NO_FILL, "no ad fill")));
    }

    protected interface AdErrorCallback {
        void on(AdError error);
    }
}
