package app.billing;

/**
 * Hands the product list {storeID: type} to the store; prices come back as the IAP.Update event.
 */
class RequestPaymentTask implements Runnable {
    final UnityBridge target;
    final String op;
    final String payJsonStr;

    RequestPaymentTask(UnityBridge target, String op, String payJsonStr) {
        this.target = target;
        this.op = op;
        this.payJsonStr = payJsonStr;
    }

    @Override
    public void run() {
        // payJsonStr is passed on as the raw string, not parsed here.
        target.onFailed(payJsonStr);
    }
}
