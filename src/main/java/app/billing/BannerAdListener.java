package app.billing;

import java.util.HashMap;

import org.json.JSONObject;

import app.ads.AdManager;

/**
 * Banner events: onShow logs banner_show, onClose logs banner_tap, clicks are ignored.
 */
class BannerAdListener implements AdManager.AdListener2 {
    final GooglePlayPay host;

    BannerAdListener(GooglePlayPay googlePlayPay) {
        this.host = googlePlayPay;
    }

    @Override // app.ads.AdManager.AdListener2
    public void onShow(JSONObject jSONObject) {
        this.host.onEventSent("banner_show", new HashMap<String, Object>());
    }

    @Override // app.ads.AdManager.AdListener2
    public void onClick(JSONObject jSONObject) {
    }

    @Override // app.ads.AdManager.AdListener2
    public void onClose(JSONObject jSONObject) {
        this.host.onEventSent("banner_tap", new HashMap<String, Object>());
    }
}
