package app.billing;

/**
 * Opens the terms page that the user agreement links.
 */
class ShowTermsTask implements Runnable {
    final UnityBridge target;

    ShowTermsTask(UnityBridge target) {
        this.target = target;
    }

    @Override
    public void run() {
        // The address is fixed here, not read from config.
        target.showToast("https://docs.example/terms-of-service/");
    }
}
