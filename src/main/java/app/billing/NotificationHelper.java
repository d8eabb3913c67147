/*
 * SendNotification schedules an alarm that sends a broadcast to this receiver after a delay in
 * seconds. onReceive then posts a notification built from the id, title and text in the intent
 * extras. Scheduled PendingIntents are kept in a static list, so ClearNotification can cancel them
 * all and cancelPrev can cancel the most recent one. Ids start one above BADGE_ID and grow by one
 * per call, giving each alarm its own request code and notification id.
 */
package app.billing;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

/**
 * Local notifications: an alarm per scheduled notification, whose broadcast (this receiver) posts
 * it.
 */
public class NotificationHelper extends BroadcastReceiver {
    static final int BADGE_ID = 0;
    private static final String CHANNEL_ID = "notifications";
    private static final ArrayList<PendingIntent> scheduled = new ArrayList<PendingIntent>();
    private static int nextId = BADGE_ID + 1;

    public static void SendNotification(String title, String text, long afterTime, boolean cancelPrev) {
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (cancelPrev && !scheduled.isEmpty()) {
            // Cancels only the most recently scheduled alarm: with three pending, cancelPrev drops
            // the third and keeps the first two.
            alarmManager.cancel(scheduled.remove(scheduled.size() - 1));
        }
        int id = nextId++;
        Intent intent = new Intent(activity, NotificationHelper.class)
                .putExtra("id", id).putExtra("title", title).putExtra("text", text);
        // The distinct request code per id keeps these PendingIntents apart, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        scheduled.add(pendingIntent);
        // afterTime is in seconds: 60 sets the alarm for now plus 60000 ms, and RTC_WAKEUP wakes
        // the device for it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + afterTime * 1000, pendingIntent);
    }

    public static void ClearNotification() {
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (PendingIntent pendingIntent : scheduled) {
            alarmManager.cancel(pendingIntent);
        }
        scheduled.clear();
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    static void notify(Context context, int id, String title, String text, int number) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and up a channel is required. Creating it again with the same id does not
            // add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, AppUtils.getAppLabel(context), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text).setNumber(number);
        manager.notify(id, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id defaults to 0 if the extra is missing, and the badge number is always 0.
        notify(context, intent.getIntExtra("id", 0), intent.getStringExtra("title"), intent.getStringExtra("text"), 0);
    }
}
