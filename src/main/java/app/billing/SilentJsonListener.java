/*
 * Like the other silent ad listener, it accepts show, click and close events and drops them;
 * nothing reaches the owner.
 */
package app.billing;

import org.json.JSONObject;

class SilentJsonListener implements app.ads.AdManager.AdListener {
    final GooglePlayPay owner;

    SilentJsonListener(GooglePlayPay o) {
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
