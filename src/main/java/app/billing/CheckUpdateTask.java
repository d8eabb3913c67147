package app.billing;

/**
 * Runs the channel's start-up and answers with its config.
 */
class CheckUpdateTask implements Runnable {
    final UnityBridge target;
    final int callbackId;

    CheckUpdateTask(UnityBridge target, int callbackId) {
        this.target = target;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        // The reply goes to the callback id Unity passed in.
        target.replyConfig(callbackId);
    }
}
