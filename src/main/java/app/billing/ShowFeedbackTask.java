/*
 * Runnable that only asks the bridge to open the market page.
 */
package app.billing;

class ShowFeedbackTask implements Runnable {
    final UnityBridge target;

    ShowFeedbackTask(UnityBridge target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.openMarketPage();
    }
}
