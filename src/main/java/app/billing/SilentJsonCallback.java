/*
 * An ad listener that ignores all three events, so show, click and close go unreported wherever it
 * is passed.
 */
package app.billing;

import org.json.JSONObject;

class SilentJsonCallback implements app.ads.AdManager.AdListener {
    final GooglePlayPay owner;

    SilentJsonCallback(GooglePlayPay o) {
        owner = o;
    }

    @Override
    public void onShow(JSONObject data) {
    }

    @Override
    public void onClick(JSONObject data) {
    }

    @Override
    public void onClose(JSONObject data) {
    }
}
