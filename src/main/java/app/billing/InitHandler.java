package app.billing;

import android.os.Handler;
import android.os.Message;

/**
 * Finishes initialization for its callback when message 200 arrives from the config callback or the
 * timeout.
 */
class InitHandler extends Handler {
    final GooglePlayPay host;
    final int callbackId;

    /**
     * The Handler is bound to the looper of the thread that creates it, so that thread must have
     * one.
     */
    InitHandler(GooglePlayPay host, int callbackId) {
        this.host = host;
        this.callbackId = callbackId;
    }

    @Override
    public void handleMessage(Message message) {
        // Any other what is ignored.
        if (message.what == 200) {
            this.host.finishInitialize(this.callbackId);
        }
    }
}
