// Stand-in for Audience Network's NativeAdBase: the base of native ads and their load config.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    // Its own builder: withAdListener(...).build().
    public static class NativeLoadAdConfig {
        NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
