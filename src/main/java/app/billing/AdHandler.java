package app.billing;

import android.os.Handler;
import android.os.Message;

/**
 * Finishes initialization for its slot when message 200 arrives from the config callback or the
 * timeout.
 */
class AdHandler extends Handler {
    final GooglePlayPay host;
    final int adSlot;

    AdHandler(GooglePlayPay googlePlayPay, int i) {
        this.host = googlePlayPay;
        this.adSlot = i;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        if (message.what == 200) {
            this.host.finishInitialize(this.adSlot);
        }
    }
}
