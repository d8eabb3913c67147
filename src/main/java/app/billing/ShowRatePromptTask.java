/*
 * Runnable that just has the bridge open the market page, as the review task does.
 */
package app.billing;

class ShowRatePromptTask implements Runnable {
    final UnityBridge target;

    ShowRatePromptTask(UnityBridge target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.openMarketPage();
    }
}
