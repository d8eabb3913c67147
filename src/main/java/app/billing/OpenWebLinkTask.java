/*
 * Runnable that turns the stored url string into an ACTION_VIEW intent and starts it from the
 * activity Unity currently holds, leaving the system to choose which app handles that URI.
 */
package app.billing;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

/**
 * Opens the url in the browser, in a new task.
 */
class OpenWebLinkTask implements Runnable {
    final UnityBridge target;
    final String type;
    final String url;

    OpenWebLinkTask(UnityBridge target, String type, String url) {
        this.target = target;
        this.type = type;
        this.url = url;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UnityPlayer.currentActivity.startActivity(intent);
    }
}
