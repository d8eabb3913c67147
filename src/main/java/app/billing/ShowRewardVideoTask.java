package app.billing;

/**
 * The channel shows a rewarded video for the scene; show and close are both answered on callbackId.
 */
class ShowRewardVideoTask implements Runnable {
    final UnityBridge target;
    final String scene;
    final int callbackId;

    ShowRewardVideoTask(UnityBridge target, String scene, int callbackId) {
        this.target = target;
        this.scene = scene;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        // callbackId is passed twice, so the show and the close are both answered on it.
        target.onProgress(scene, callbackId, callbackId);
    }
}
