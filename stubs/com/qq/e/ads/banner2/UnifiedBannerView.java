/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no public registry serves. It has only
 * the members this app calls and serves no ad: every load reports onNoAD, so the app goes on as
 * it does without an ad.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.NoAd;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        NoAd.report(listener::onNoAD);
    }
}
