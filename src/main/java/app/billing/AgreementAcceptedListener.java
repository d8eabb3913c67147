package app.billing;

import android.view.View;

/**
 * Accept of the agreement: starts the billing connection, then sends the config reply.
 */
class AgreementAcceptedListener implements View.OnClickListener {
    final GooglePlayPay host;
    final int callbackId;

    AgreementAcceptedListener(GooglePlayPay host, int callbackId) {
        this.host = host;
        this.callbackId = callbackId;
    }

    public void onClick(View view) {
        // The billing connection starts first, then the config reply goes to the same callback id.
        this.host.startBillingConnection();
        this.host.resumeAction(this.callbackId);
    }
}
