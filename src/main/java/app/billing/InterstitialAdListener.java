package app.billing;

import java.util.HashMap;

import org.json.JSONObject;

import app.ads.AdManager;

/**
 * Sends showId on show and closeId on close; a click is only logged.
 */
class InterstitialAdListener implements AdManager.AdListener {
    final GooglePlayPay host;
    final int showId;
    final int closeId;

    InterstitialAdListener(GooglePlayPay host, int showId, int closeId) {
        this.host = host;
        this.showId = showId;
        this.closeId = closeId;
    }

    @Override
    public void onShow(JSONObject data) {
        this.host.invokeCallback(this.showId, data);
        this.host.onEventSent("interstitial_show", new HashMap<String, Object>());
    }

    @Override
    public void onClose(JSONObject data) {
        this.host.invokeCallback(this.closeId, data);
    }

    @Override
    public void onClick(JSONObject data) {
        // A click is logged as interstitial_tap, with no callback.
        this.host.onEventSent("interstitial_tap", new HashMap<String, Object>());
    }
}
