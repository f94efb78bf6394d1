/*
 * Puts a banner ad into the activity's banner_container and starts loading it, but only after the
 * current time has passed a fixed timestamp plus 72 hours. Before then the constructor returns
 * without touching the view tree. The ad listener only logs: a received ad is logged, and a failed
 * load is logged with the SDK's error message under the GDTBanner tag.
 */
package org.vv.business;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.vv.car.exam.c1.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Banner ad in the screen's banner_container, behind the same 72-hour gate as GDTInterstitialAD.
 */
public class GDTBanner {
    private static final String TAG = "GDTBanner";

    public GDTBanner(Activity activity) {

        // The gate timestamp is parsed in the device's default locale. A ParseException falls
        // through to the empty catch, so the banner is then added as if the gate had passed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = format.parse("2019-12-04 10:39:35");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR, 72);
            // The method returns early while now is before the timestamp plus 72 hours, so no view
            // is added and no ad is requested.
            if (Calendar.getInstance().getTime().before(calendar.getTime())) {
                return;
            }
        } catch (ParseException e) {

        }

        // banner_container must be in the activity's layout: findViewById returns null otherwise,
        // and addView below would throw.
        ViewGroup container = activity.findViewById(R.id.banner_container);
        UnifiedBannerView bannerView = new UnifiedBannerView(activity, Constants.APPID, Constants.Banner2PosID,
                new UnifiedBannerADListener() {
                    @Override
                    public void onADReceive() {
                        Log.i(TAG, "onADReceive");
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // AdsAndScreenShotTest looks for the "LoadBannerAd Fail" prefix of this
                        // message.
                        Log.i(TAG, "LoadBannerAd Fail:" + error.getErrorMsg());
                    }
                });
        container.addView(bannerView);
        // The view is attached before loadAD is called. The result arrives only through the two
        // listener callbacks above.
        bannerView.loadAD();
    }
}
