/*
 * Handles the server's answer to a purchase check for the owner's pending purchase. On success the
 * pending callback id receives {"payType":"googleplay"}, and an "iap_success" event with price,
 * currency and order id follows. Any other answer, or a network error, sends an empty reply.
 */
package app.billing;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseVerifyCallback implements AppUtils.ResultCallback {
    final GooglePlayPay owner;

    PurchaseVerifyCallback(GooglePlayPay o) {
        owner = o;
    }

    @Override
    public void onError(String requestUrl) {
        // A network failure answers with no data, as a failed verification does.
        owner.invokeCallback(owner.pendingCallbackId, null);
    }

    // A response of "1" means the purchase was verified.
    @Override
    public void onSuccess(String responseString) {
        try {
            // Non-integer text such as "ok" throws NumberFormatException. The outer catch absorbs
            // it, and the empty reply below is sent.
            if (Integer.parseInt(responseString) == 1) {
                JSONObject payJson = new JSONObject();
                try {
                    payJson.put("payType", "googleplay");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The payer is answered before the event is built, so a failure while building the
                // event cannot change the result.
                owner.invokeCallback(owner.pendingCallbackId, payJson);
                try {
                    JSONObject ejson = new JSONObject();
                    // Converts micros to currency units; 1990000 micros gives 1.99. If
                    // pendingSkuDetails is null this throws, which skips only the event.
                    ejson.put("amount", owner.pendingSkuDetails.getPriceAmountMicros() / 1000000.0);
                    ejson.put("currency", owner.pendingSkuDetails.getPriceCurrencyCode());
                    ejson.put("orderId", owner.orderId);
                    HashMap<String, Object> eventMap = new HashMap<String, Object>();
                    eventMap.put("iap", ejson.toString());
                    owner.onEventSent("iap_success", eventMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning here means the null reply below is reached only on failure.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.invokeCallback(owner.pendingCallbackId, null);
    }
}
