package ads.mediation;

import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Marks the SDK ready and hands the first ad loads to initHandler through MSG_INIT_COMPLETE, so
 * they run on that handler's thread.
 */
class AdmobInitListener implements OnInitializationCompleteListener {

    final AdmobAdManager adManager;

    AdmobInitListener(AdmobAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - Init] onInitializationComplete");
        }

        // This must be set before the message is sent: every load method returns early while
        // sdkInitialized is false.
        adManager.sdkInitialized = true;
        Message message = Message.obtain();
        message.what = AdmobAdManager.MSG_INIT_COMPLETE;
        adManager.initHandler.sendMessage(message);
    }
}
