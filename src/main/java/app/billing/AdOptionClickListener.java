package app.billing;

import android.view.View;

import org.json.JSONObject;

/**
 * Option button of the dialog: closes it and sends a callback for the slot with no data.
 */
class AdOptionClickListener implements View.OnClickListener {
    final GooglePlayPay host;
    final int adSlot;

    AdOptionClickListener(GooglePlayPay googlePlayPay, int i) {
        this.host = googlePlayPay;
        this.adSlot = i;
    }

    public void onClick(View view) {
        AppUtils.dismissDialog();
        this.host.invokeCallback(this.adSlot, (JSONObject) null);
    }
}
