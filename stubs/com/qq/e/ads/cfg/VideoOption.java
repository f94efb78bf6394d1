/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no public registry serves. It has only
 * the members this app calls and serves no ad: every load reports onNoAD, so the app goes on as
 * it does without an ad.
 */
package com.qq.e.ads.cfg;

/** Video playback options; the stand-in plays no video, so they are not kept. */
public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
