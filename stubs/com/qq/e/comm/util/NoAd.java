/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no public registry serves. It has only
 * the members this app calls and serves no ad: every load reports onNoAD, so the app goes on as
 * it does without an ad.
 */
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

/** Reports "no ad" to a listener on the main thread, as a failed network load would. */
public final class NoAd {
    public static final int NO_FILL = 5004;

    private NoAd() {
    }

    public interface Callback {
        void onNoAD(AdError error);
    }

    public static void report(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onNoAD(new AdError(NO_FILL, "no ad: ad SDK stand-in")));
    }
}
