package app.billing;

import android.os.Message;

import java.util.TimerTask;

/**
 * Sends message 200 to handler2, the same signal the config callback sends.
 */
class TimeoutTask extends TimerTask {
    final GooglePlayPay host;

    TimeoutTask(GooglePlayPay googlePlayPay) {
        this.host = googlePlayPay;
    }

    public void run() {
        Message obtain = Message.obtain();
        obtain.what = 200;
        this.host.handler2.sendMessage(obtain);
    }
}
