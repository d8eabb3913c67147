package ads.mediation;

import android.os.Handler;
import android.os.Message;

/**
 * Handles MSG_INIT_COMPLETE from AdmobInitListener by starting a load for each ad format once.
 */
class AdmobHandler extends Handler {

    final AdmobAdManager adManager;

    AdmobHandler(AdmobAdManager adManager) {
        this.adManager = adManager;
    }

    @Override public void handleMessage(Message msg) {
        // Other message codes are ignored.
        switch (msg.what) {
            case AdmobAdManager.MSG_INIT_COMPLETE:
                adManager.loadBanner();
                adManager.loadInter();
                adManager.loadNative();
                adManager.loadReward();
                adManager.loadFloat();
                break;
        }
    }
}
