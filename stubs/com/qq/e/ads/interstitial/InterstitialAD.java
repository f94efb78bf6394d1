/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no public registry serves. It has only
 * the members this app calls and serves no ad: every load reports onNoAD, so the app goes on as
 * it does without an ad.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.NoAd;

public class InterstitialAD {
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        NoAd.report(listener::onNoAD);
    }

    /** Shows a received ad; the stand-in never receives one, so there is nothing to show. */
    public void show() {
    }
}
