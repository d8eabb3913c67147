package app.billing;

/**
 * Play Games sign-in, then the leaderboards.
 */
class SignInTask implements Runnable {
    final UnityBridge target;

    SignInTask(UnityBridge target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Passes null, so no data goes with it.
        target.onClose(null);
    }
}
