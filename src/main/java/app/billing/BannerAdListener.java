/*
 * Turns banner ad events into analytics events sent through GooglePlayPay, each with an empty
 * parameter map. Unlike the interstitial listener, it passes nothing to invokeCallback.
 */
package app.billing;

import java.util.HashMap;

import org.json.JSONObject;

import app.ads.AdManager;

/**
 * Banner events: onShow logs banner_show, onClick logs banner_tap, closes are ignored.
 */
class BannerAdListener implements AdManager.AdListener {
    final GooglePlayPay host;

    BannerAdListener(GooglePlayPay host) {
        this.host = host;
    }

    @Override
    public void onShow(JSONObject data) {
        // The ad's data argument is dropped; only the event name is reported.
        this.host.onEventSent("banner_show", new HashMap<String, Object>());
    }

    @Override
    public void onClose(JSONObject data) {
    }

    @Override
    public void onClick(JSONObject data) {
        this.host.onEventSent("banner_tap", new HashMap<String, Object>());
    }
}
