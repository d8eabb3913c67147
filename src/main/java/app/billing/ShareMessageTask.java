/*
 * Runnable that forwards jsonStr, nativeCallback and title, in that order, as the three arguments
 * of the bridge's shareWithImage, with no changes of its own.
 */
package app.billing;

class ShareMessageTask implements Runnable {
    final UnityBridge target;
    final String jsonStr;
    final String nativeCallback;
    final String title;

    ShareMessageTask(UnityBridge target, String jsonStr, String nativeCallback, String title) {
        this.target = target;
        this.jsonStr = jsonStr;
        this.nativeCallback = nativeCallback;
        this.title = title;
    }

    @Override
    public void run() {
        target.shareWithImage(jsonStr, nativeCallback, title);
    }
}
