package app.billing;

/**
 * Android has no tracking prompt, so the request is answered at once with no data.
 */
class RequestAppTrackingTask implements Runnable {
    final UnityBridge target;
    final int callbackId;

    RequestAppTrackingTask(UnityBridge target, int callbackId) {
        this.target = target;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        // Replies at once, on whichever thread runs the task.
        target.replyNull(callbackId);
    }
}
