package app.billing;

import org.json.JSONObject;

import app.ads.AdManager;

/**
 * Listener that ignores all ad events, for slots needing none.
 */
class NoOpAdListener implements AdManager.AdListener2 {
    final GooglePlayPay host;

    NoOpAdListener(GooglePlayPay googlePlayPay) {
        this.host = googlePlayPay;
    }

    @Override // app.ads.AdManager.AdListener2
    public void onShow(JSONObject jSONObject) {
    }

    @Override // app.ads.AdManager.AdListener2
    public void onClick(JSONObject jSONObject) {
    }

    @Override // app.ads.AdManager.AdListener2
    public void onClose(JSONObject jSONObject) {
    }
}
