package app.billing;

import org.json.JSONObject;

/**
 * Ad listener whose callbacks all do nothing; it keeps only a reference to its owner.
 */
class SilentJsonListener implements app.ads.AdManager.AdListener2 {
    final GooglePlayPay owner;

    SilentJsonListener(GooglePlayPay o) {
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
