/*
 * Runs on a started MainActivity under Robolectric. The first test checks that the banner,
 * interstitial and native-express ads are requested, that each logs its failure because no ad is
 * served, and that the native container gets no child view. The second checks that a screenshot of
 * the screen is written as a non-empty test.png in the files dir.
 */
package org.vv.car.exam.c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.vv.business.GDTInterstitialAD;
import org.vv.business.GDTNativeExpress;
import org.vv.business.ScreenShot;

@RunWith(RobolectricTestRunner.class)
public class AdsAndScreenShotTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * True when any log line captured under tag starts with text. ShadowLog keeps Log calls made
     * during the test.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(text));
    }

    @Test
    public void adsRequestedPastTheDateGateGoOnWithoutAnAd() {
        ViewGroup banner = main.findViewById(R.id.banner_container);
        // The banner's time gate has passed, so banner_container already holds the
        // UnifiedBannerView added by GDTBanner.
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);
        new GDTInterstitialAD(main, 1);
        FrameLayout nativeContainer = new FrameLayout(main);
        new GDTNativeExpress().refreshAd(main, nativeContainer);
        Ui.idle();
        assertTrue(logged("GDTBanner", "LoadBannerAd Fail"));
        assertTrue(logged("gdt", "LoadInterstitialAd Fail"));
        assertTrue(logged("GDTNativeExpress", "onNoAD"));
        // A failed native-express load must leave the container it was given without any child.
        assertEquals(0, nativeContainer.getChildCount());
    }

    @Test
    public void screenShotSavesTestPng() {
        new ScreenShot().takeScreenShot(main);
        assertTrue(new File(main.getFilesDir(), "test.png").length() > 0);
    }
}
