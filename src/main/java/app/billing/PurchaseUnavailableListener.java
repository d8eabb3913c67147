package app.billing;

import android.view.View;

/**
 * OK button of the purchase-unavailable dialog: closes it and answers the callback with no data.
 */
class PurchaseUnavailableListener implements View.OnClickListener {
    final GooglePlayPay host;
    final int callbackId;

    PurchaseUnavailableListener(GooglePlayPay host, int callbackId) {
        this.host = host;
        this.callbackId = callbackId;
    }

    public void onClick(View view) {
        // The dialog is closed before the answer, which carries no data.
        AppUtils.dismissDialog();
        this.host.invokeCallback(this.callbackId, null);
    }
}
