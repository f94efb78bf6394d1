/*
 * Loads one native express ad into a caller-supplied container and keeps the rendered view so it
 * can be destroyed later. refreshAd stores the container, creates the loader with full-width,
 * automatic-height sizing and muted video, and requests one ad. The listener then swaps the new
 * view into the container and renders it. The same timestamp-plus-72-hours check as the
 * interstitial helper makes refreshAd return early before that moment, leaving the container
 * untouched.
 */
package org.vv.business;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GDTNativeExpress {

    private static final String TAG = "GDTNativeExpress";
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    private ViewGroup container;


    public void refreshAd(Context context, ViewGroup container) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = format.parse("2019-12-04 10:39:35");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR, 72);
            Date current = Calendar.getInstance().getTime();
            if (current.before(calendar.getTime())) {
                return;
            }
        } catch (ParseException e) {

        }

        // Kept in a field because the listener callbacks, which arrive after this method returns,
        // add views to it and remove views from it.
        this.container = container;
        nativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), Constants.APPID, Constants.NativeExpressPosID,
                nativeExpressADListener);
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        // Requests a count of one, and onADLoaded reads only the first view of the returned list.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Destroys only the view kept from the last onADLoaded; the container's children and
     * visibility are left as they are.
     */
    public void destroy() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    // 广点通模板广告的回调
    private NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADLoaded(List<NativeExpressADView> adList) { // 数据请求成功
            Log.i(TAG, "onADLoaded: " + adList.size());
            // The previous ad view is destroyed before it is replaced, so repeated refreshAd calls
            // leave at most one live view held here.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            // The container is made visible again because onADClosed sets it to GONE after a
            // close.
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // Only the first ad is used, and render() is called after the view has been added to
            // the container.
            nativeExpressADView = adList.get(0);
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }

        @Override
        public void onRenderFail(NativeExpressADView adView) { // 广告渲染失败的回调

            Log.i(TAG, "onRenderFail");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) { // 广告渲染成功的回调

            Log.i(TAG, "onRenderSuccess");
        }

        @Override
        public void onADExposure(NativeExpressADView adView) { // 广告曝光的回调
            Log.i(TAG, "onADExposure");
        }

        @Override
        public void onADClicked(NativeExpressADView adView) { // 广告点击的回调
            Log.i(TAG, "onADClicked");
        }

        @Override
        public void onADClosed(NativeExpressADView adView) { // 广告关闭的回调
            Log.i(TAG, "onADClosed");
            // The container is cleared and hidden only if it holds a view. nativeExpressADView
            // itself is kept until destroy() or the next load.
            if (container != null && container.getChildCount() > 0) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) { // 广告点击导致APP切入后台的回调
            Log.i(TAG, "onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView adView) { // 浮层被打开
            Log.i(TAG, "onADOpenOverlay");
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView adView) { // 浮层被关闭
            Log.i(TAG, "onADCloseOverlay");
        }

        @Override
        public void onNoAD(AdError error) {  // 错误回调
            // Only logs the SDK's error code and message. The container is left as it was, so an
            // ad from an earlier load stays visible.
            Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
        }
    };
}
