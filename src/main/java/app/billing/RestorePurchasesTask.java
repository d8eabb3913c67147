package app.billing;

/**
 * Running this task does nothing.
 */
class RestorePurchasesTask implements Runnable {
    final UnityBridge target;

    RestorePurchasesTask(UnityBridge target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Carries no product and no callback id; purchases go through the channel's acknowledge,
        // confirm and replyError.
    }
}
