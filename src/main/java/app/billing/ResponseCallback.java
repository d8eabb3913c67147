/*
 * Forwards an SNS result to the owner's callback under the id fixed at construction, so each
 * request keeps its own reply id.
 */
package app.billing;

import org.json.JSONObject;

class ResponseCallback implements app.net.SnsManager.SnsCallback {
    final GooglePlayPay owner;
    final int callbackId;

    ResponseCallback(GooglePlayPay o, int callbackId) {
        owner = o;
        this.callbackId = callbackId;
    }

    @Override
    public void onResult(JSONObject result) {
        owner.invokeCallback(callbackId, result);
    }
}
