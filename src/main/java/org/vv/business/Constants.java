/*
 * Holds the app ID and ad placement IDs that the interstitial and native express ad helpers pass
 * to the ad SDK constructors.
 */
package org.vv.business;

public class Constants {

    /**
     * 腾讯ID
     */
    public static final String APPID = "YOUR_GDT_APP_ID";

    /**
     * gdt 广告位ID
     */
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";//开屏广告

    public static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";//插屏广告

    public static final String Banner2PosID = "YOUR_BANNER_POS_ID";

    public static final String NativeExpressPosID = "";

}
