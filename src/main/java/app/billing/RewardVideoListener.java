package app.billing;

import java.util.HashMap;

import org.json.JSONObject;

import app.ads.AdManager;

/**
 * Sends showId on show and closeId on close (onClick, carrying {"Status": rewarded}); onClose is
 * the click.
 */
class RewardVideoListener implements AdManager.AdListener2 {
    final GooglePlayPay host;
    final int showId;
    final int closeId;

    RewardVideoListener(GooglePlayPay googlePlayPay, int i, int i2) {
        this.host = googlePlayPay;
        this.showId = i;
        this.closeId = i2;
    }

    @Override // app.ads.AdManager.AdListener2
    public void onShow(JSONObject jSONObject) {
        this.host.invokeCallback(this.showId, jSONObject);
        this.host.onEventSent("video_show", new HashMap<String, Object>());
    }

    @Override // app.ads.AdManager.AdListener2
    public void onClick(JSONObject jSONObject) {
        this.host.invokeCallback(this.closeId, jSONObject);
    }

    @Override // app.ads.AdManager.AdListener2
    public void onClose(JSONObject jSONObject) {
        // A click is logged as video_tap, with no callback.
        this.host.onEventSent("video_tap", new HashMap<String, Object>());
    }
}
