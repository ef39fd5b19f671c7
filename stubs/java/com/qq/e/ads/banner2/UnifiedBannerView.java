// Stand-in for the GDT ad SDK's UnifiedBannerView: an empty banner. This build has no ad
// service, so loadAD() reports onNoAD to the listener on the main thread and nothing is shown.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private static final int NO_AD = 5004;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Always answers onNoAD and never shows an ad, unlike the SDK, which requests one from its
     * service.
     */
    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(NO_AD, "no ad: this build has no ad service"));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
