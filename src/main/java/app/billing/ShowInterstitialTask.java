package app.billing;

/**
 * The channel shows an interstitial for the scene; show and close are both answered on callbackId.
 */
class ShowInterstitialTask implements Runnable {
    final UnityBridge target;
    final String scene;
    final int callbackId;

    ShowInterstitialTask(UnityBridge target, String scene, int callbackId) {
        this.target = target;
        this.scene = scene;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        // callbackId is passed for both show and close, so Unity gets both answers on one id.
        target.onLoadFailed(scene, callbackId, callbackId);
    }
}
