/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no public registry serves. It has only
 * the members this app calls and serves no ad: every load reports onNoAD, so the app goes on as
 * it does without an ad.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onADReceive();

    void onNoAD(AdError error);
}
