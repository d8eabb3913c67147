/*
 * An ad listener whose show, close and click handlers all do nothing, so events from any ad it is
 * attached to go unreported.
 */
package app.billing;

import org.json.JSONObject;

import app.ads.AdManager;

class NoOpAdListener implements AdManager.AdListener {
    final GooglePlayPay host;

    NoOpAdListener(GooglePlayPay host) {
        this.host = host;
    }

    @Override
    public void onShow(JSONObject data) {
    }

    @Override
    public void onClose(JSONObject data) {
    }

    @Override
    public void onClick(JSONObject data) {
    }
}
