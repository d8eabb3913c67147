// Stand-in for Audience Network's banner AdView: a plain blue placeholder view of the size's height; loads succeed on the main looper, and a loaded ad on screen logs an impression.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;
    private boolean loaded;

    /**
     * The placement id is ignored here, and no ad request is made.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setBackgroundColor(Color.BLUE);
        setMinimumHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        loadAd();
    }

    public void loadAd() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            loaded = true;
            boolean onScreen = isAttachedToWindow();
            // onError is never called here, since every load succeeds.
            listener.onAdLoaded(this);
            if (onScreen) listener.onLoggingImpression(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLoggingImpression(this);
        });
    }

    public void destroy() {
        listener = null;
    }

    // Its own builder: withAdListener(...).build().
    public static class AdViewLoadConfig {
        AdListener listener;

        public AdViewLoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
