/*
 * Runnable whose only action is having the bridge open the market page.
 */
package app.billing;

class RequestReviewTask implements Runnable {
    final UnityBridge target;

    RequestReviewTask(UnityBridge target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.openMarketPage();
    }
}
