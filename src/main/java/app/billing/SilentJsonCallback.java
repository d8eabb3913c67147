package app.billing;

import org.json.JSONObject;

/**
 * Ad listener that ignores show, close and click events.
 */
class SilentJsonCallback implements app.ads.AdManager.AdListener2 {
    final GooglePlayPay owner;

    SilentJsonCallback(GooglePlayPay o) {
        owner = o;
    }

    @Override
    public void onShow(JSONObject jsonObservable) {
    }

    @Override
    public void onClose(JSONObject jsonObservable) {
    }

    @Override
    public void onClick(JSONObject jsonObservable) {
    }
}
