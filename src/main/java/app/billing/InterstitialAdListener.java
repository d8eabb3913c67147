package app.billing;

import java.util.HashMap;

import org.json.JSONObject;

import app.ads.AdManager;

/**
 * Sends showId on show and failId on click, so the two callback ids must differ.
 */
class InterstitialAdListener implements AdManager.AdListener2 {
    final GooglePlayPay host;
    final int showId;
    final int failId;

    InterstitialAdListener(GooglePlayPay googlePlayPay, int i, int i2) {
        this.host = googlePlayPay;
        this.showId = i;
        this.failId = i2;
    }

    @Override // app.ads.AdManager.AdListener2
    public void onShow(JSONObject jSONObject) {
        this.host.invokeCallback(this.showId, jSONObject);
        this.host.onEventSent("interstitial_show", new HashMap<String, Object>());
    }

    @Override // app.ads.AdManager.AdListener2
    public void onClick(JSONObject jSONObject) {
        this.host.invokeCallback(this.failId, jSONObject);
    }

    @Override // app.ads.AdManager.AdListener2
    public void onClose(JSONObject jSONObject) {
        // Close is logged as interstitial_tap, with no callback.
        this.host.onEventSent("interstitial_tap", new HashMap<String, Object>());
    }
}
