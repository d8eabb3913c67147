/*
 * Answers an ownership query for the SKU that GooglePlayPay holds as pending. It scans the
 * purchase history for a record with the same SKU and invokes the pending callback id once: with
 * {"payType":"googleplay"} on a match, or with null otherwise. An error response code, a null list
 * and an empty list all count as no match.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseHistoryListener implements PurchaseHistoryResponseListener {
    final GooglePlayPay host;

    PurchaseHistoryListener(GooglePlayPay googlePlayPay) {
        this.host = googlePlayPay;
    }

    // Reports whether the pending SKU appears in the purchase history
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {
            Iterator<PurchaseHistoryRecord> it = list.iterator();
            while (it.hasNext()) {
                // Compares SKUs as exact strings. host.pendingSkuDetails must be set before the
                // query, or this line throws.
                if (it.next().getSku().equals(this.host.pendingSkuDetails.getSku())) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("payType", "googleplay");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Returns after the first match, so several history records for the same SKU
                    // still produce one callback.
                    this.host.invokeCallback(this.host.pendingCallbackId, jSONObject);
                    return;
                }
            }
        }
        this.host.invokeCallback(this.host.pendingCallbackId, null);
    }
}
