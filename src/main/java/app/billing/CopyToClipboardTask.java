/*
 * Holds a string until run copies it to the system clipboard.
 */
package app.billing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * Puts the content on the clipboard as plain text.
 */
class CopyToClipboardTask implements Runnable {
    final UnityBridge target;
    final String content;

    CopyToClipboardTask(UnityBridge target, String content) {
        this.target = target;
        this.content = content;
    }

    @Override
    public void run() {
        // Uses Unity's current activity for the clipboard service rather than the target, so that
        // activity must exist when this runs.
        ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, only the text.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
    }
}
