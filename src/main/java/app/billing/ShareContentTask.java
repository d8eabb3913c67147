package app.billing;

import com.unity3d.player.UnityPlayer;

/**
 * Shares the app label with the bundled image and the store link.
 */
class ShareContentTask implements Runnable {
    final UnityBridge target;

    ShareContentTask(UnityBridge target) {
        this.target = target;
    }

    @Override
    public void run() {
        // The two names are passed as literal strings, not looked up here.
        target.shareWithImage(AppUtils.getAppLabel(UnityPlayer.currentActivity), "AssetImage", "MarketURL");
    }
}
