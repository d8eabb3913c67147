/*
 * Runnable built with a placement, a callback id and an ad type, whose run passes only placementId
 * on to the bridge's onDismiss.
 */
package app.billing;

/**
 * The channel shows the banner.
 */
class ShowAdTask implements Runnable {
    final UnityBridge target;
    final String placementId;
    final int callbackId;
    final int adType;

    ShowAdTask(UnityBridge target, String placementId, int callbackId, int adType) {
        this.target = target;
        this.placementId = placementId;
        this.callbackId = callbackId;
        this.adType = adType;
    }

    @Override
    public void run() {
        target.onDismiss(placementId);
    }
}
