/*
 * Runnable that calls the bridge's shareWithImage with the title first, null as the middle
 * argument and the url last.
 */
package app.billing;

class ShareTextTask implements Runnable {
    final UnityBridge target;
    final String title;
    final String url;

    ShareTextTask(UnityBridge target, String title, String url) {
        this.target = target;
        this.title = title;
        this.url = url;
    }

    @Override
    public void run() {
        target.shareWithImage(title, null, url);
    }
}
