/*
 * Timer task for banner polling: each tick posts MSG_TRY_BANNER to the manager's handler, so
 * tryShowBanner runs on the handler's thread rather than the timer's.
 */
package app.ads;

import android.os.Message;

import java.util.TimerTask;

class BannerShowTask extends TimerTask {

    final AdManager manager;

    BannerShowTask(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // banner retry message of AdManager's handler
        msg.what = AdManager.MSG_TRY_BANNER;
        manager.handler.sendMessage(msg);
    }

}
