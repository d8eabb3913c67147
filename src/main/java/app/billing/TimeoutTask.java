package app.billing;

import android.os.Message;

import java.util.TimerTask;

/**
 * Sends message 200 to initHandler, the same signal the config callback sends.
 */
class TimeoutTask extends TimerTask {
    final GooglePlayPay host;

    TimeoutTask(GooglePlayPay host) {
        this.host = host;
    }

    public void run() {
        Message message = Message.obtain();
        message.what = 200;
        this.host.initHandler.sendMessage(message);
    }
}
