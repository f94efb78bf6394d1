/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no public registry serves. It has only
 * the members this app calls and serves no ad: every load reports onNoAD, so the app goes on as
 * it does without an ad.
 */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
    public abstract void onADReceive();

    public abstract void onNoAD(AdError error);
}
