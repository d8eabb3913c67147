/*
 * Timer task for box polling: each tick posts MSG_TRY_BOX to the manager's handler, so tryShowBox
 * runs on the handler's thread rather than the timer's.
 */
package app.ads;

import android.os.Message;

import java.util.TimerTask;

class BoxShowTask extends TimerTask {

    final AdManager manager;

    BoxShowTask(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // box retry message of AdManager's handler
        msg.what = AdManager.MSG_TRY_BOX;
        manager.handler.sendMessage(msg);
    }

}
