package ads.mediation;

import android.os.Handler;
import android.os.Message;

/**
 * Handles message 111 from AdmobInitListener by starting a load for each ad format once.
 */
class AdmobHandler extends Handler {

    final AdmobAdManager adManager;

    AdmobHandler(AdmobAdManager adManager) {
        this.adManager = adManager;
    }

    @Override public void handleMessage(Message msg) {
        // Other message codes are ignored.
        switch (msg.what) {
            case 111:
                adManager.loadBanner();
                adManager.loadInter();
                adManager.loadNative();
                adManager.loadReward();
                adManager.loadFloat();
                break;
        }
    }
}
