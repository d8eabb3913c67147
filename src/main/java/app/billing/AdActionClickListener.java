package app.billing;

import android.view.View;

/**
 * Starts the billing connection, then resumes the pending action for this slot.
 */
class AdActionClickListener implements View.OnClickListener {
    final GooglePlayPay host;
    final int adSlot;

    AdActionClickListener(GooglePlayPay googlePlayPay, int i) {
        this.host = googlePlayPay;
        this.adSlot = i;
    }

    public void onClick(View view) {
        this.host.startBillingConnection();
        this.host.resumeAction(this.adSlot);
    }
}
