package app.billing;

/**
 * Posted like the other tasks; running it has no effect.
 */
class RequestSubscriptionTask implements Runnable {
    final UnityBridge target;

    RequestSubscriptionTask(UnityBridge target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Carries no product and no callback id; purchases go through the channel's acknowledge,
        // confirm and replyError.
    }
}
