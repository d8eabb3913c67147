package app.billing;

import android.app.NotificationManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * Shows one notification with the messages and the count as its number, in place of the previous
 * one; a count of 0 removes it.
 */
class SetBadgeTask implements Runnable {
    final UnityBridge target;
    final String messages;
    final int count;

    SetBadgeTask(UnityBridge target, String messages, int count) {
        this.target = target;
        this.messages = messages;
        this.count = count;
    }

    @Override
    public void run() {
        // A count of 0 cancels the badge rather than posting one with number 0.
        if (count == 0) {
            ((NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NotificationHelper.BADGE_ID);
        } else {
            // Reusing BADGE_ID makes each call replace the last badge; the title is always the app
            // label.
            NotificationHelper.notify(UnityPlayer.currentActivity, NotificationHelper.BADGE_ID, AppUtils.getAppLabel(UnityPlayer.currentActivity), messages, count);
        }
    }
}
