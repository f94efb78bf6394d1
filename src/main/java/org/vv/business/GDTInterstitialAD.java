/*
 * Tries to load and show one interstitial ad when constructed, but only once a fixed timestamp
 * plus 72 hours has passed, and then only with a one-in-seed random chance. The listener shows the
 * ad as soon as it is received and logs the error when none is returned.
 */
package org.vv.business;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class GDTInterstitialAD {
    private static final String TAG = "gdt";
    private InterstitialAD interAd;

    int seed = 8;

    public GDTInterstitialAD(final Activity activity, int seed) {


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = format.parse("2019-12-04 10:39:35");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR, 72);
            Date current = Calendar.getInstance().getTime();
            // Before that moment the constructor returns with interAd still null. If the timestamp
            // fails to parse, this check is skipped and loading may go ahead.
            if (current.before(calendar.getTime())) {
                return;
            }
        } catch (ParseException e) {

        }

        this.seed = seed;
        // 随机决定是否显示广告（概率为 1/seed）
        Random r = new Random(System.currentTimeMillis());
        // nextInt(seed) returns 0 to seed - 1, so seed 8 loads an ad on about one construction in
        // eight. seed must be positive or nextInt throws.
        if (r.nextInt(this.seed) == 0) {
            interAd = new InterstitialAD(activity, Constants.APPID, Constants.InterteristalPosID);
            interAd.setADListener(new AbstractInterstitialADListener() {
                @Override
                public void onADReceive() {
                    interAd.show();
                }

                @Override
                public void onNoAD(AdError error) {
                    Log.i(TAG, "LoadInterstitialAd Fail:" + error);
                }
            });
            interAd.loadAD();
        }
    }
}
