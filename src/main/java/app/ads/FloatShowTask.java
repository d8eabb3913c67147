/*
 * Timer task for float polling: each tick posts MSG_TRY_FLOAT to the manager's handler, so
 * tryShowFloat runs on the handler's thread rather than the timer's.
 */
package app.ads;

import android.os.Message;

import java.util.TimerTask;

class FloatShowTask extends TimerTask {

    final AdManager manager;

    FloatShowTask(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // float retry message of AdManager's handler
        msg.what = AdManager.MSG_TRY_FLOAT;
        manager.handler.sendMessage(msg);
    }

}
