package app.billing;

/**
 * Posting this runnable changes no state and sends no callback.
 */
class ConsumePurchaseTask implements Runnable {
    final UnityBridge target;

    ConsumePurchaseTask(UnityBridge target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Carries no product and no callback id; purchases go through the channel's acknowledge,
        // confirm and replyError.
    }
}
