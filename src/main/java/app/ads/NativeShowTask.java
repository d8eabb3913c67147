/*
 * Timer task for native polling: each tick posts MSG_TRY_NATIVE to the manager's handler, so
 * tryShowNative runs on the handler's thread rather than the timer's.
 */
package app.ads;

import android.os.Message;

import java.util.TimerTask;

class NativeShowTask extends TimerTask {

    final AdManager manager;

    NativeShowTask(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // native retry message of AdManager's handler
        msg.what = AdManager.MSG_TRY_NATIVE;
        manager.handler.sendMessage(msg);
    }

}
