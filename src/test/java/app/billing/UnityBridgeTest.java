/*
 * Exercises the bridge's non-billing calls under Robolectric: analytics forwarding, dialogs, web
 * pages, sharing, external links, clipboard, logging, downloads, notifications, device queries,
 * callback threading and the AppUtils HTTP helpers. Each test calls the bridge of a fresh
 * UnityHost and idles the main looper so posted work runs. It then inspects started intents,
 * system-service shadows or the host's recorded callbacks and events. Local HTTP servers from
 * UnityHost give fixed answers and record what they receive, and stopped servers provide
 * connection failures.
 */
package app.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    /**
     * Play Store details link expected wherever the bridge points at its own market page.
     */
    static final String MARKET = "https://play.google.com/store/apps/details?id=app.billing";
    UnityHost unity;
    GooglePlayPay bridge;

    @Before
    public void setUp() {
        unity = new UnityHost();
        bridge = unity.bridge;
    }

    /**
     * Robolectric returns and removes the most recently started intent, so repeated calls read
     * launches newest first and end with null.
     */
    Intent started() {
        return shadowOf(unity.activity).getNextStartedActivity();
    }

    Object service(String name) {
        return unity.activity.getSystemService(name);
    }

    void grant(String permission) {
        shadowOf(unity.activity.getApplication()).grantPermissions(permission);
    }

    /**
     * Adds every TextView under v to out in depth-first pre-order, parents before children, and
     * returns out.
     */
    static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static List<TextView> texts(View root) {
        return texts(root, new ArrayList<>());
    }

    /**
     * Expects exactly three texts in the dialog, in the order title, message and OK button, and
     * expects a click on the third to close it.
     */
    void assertDialogThenOk(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<TextView> views = texts(dialog.getWindow().getDecorView());
        List<String> strings = new ArrayList<>();
        views.forEach(t -> strings.add(t.getText().toString()));
        assertEquals(List.of("Unity Bridge", message, "OK"), strings);
        views.get(2).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void trackEventsReachAnalyticsAfterStartUp() {
        bridge.checkUpdate(1);
        UnityHost.idle();
        // Start-up logs analytics of its own, so the logs are cleared to compare only the tracked
        // events.
        FirebaseAnalytics.logged.clear();
        AppEventsLogger.logged.clear();
        Adjust.logged.clear();
        bridge.trackEvent("level_up", "{\"lvl\":3}");
        // Malformed JSON still logs the event, with an empty bundle.
        bridge.trackEvent("bad", "{oops");
        HashMap<String, Object> map = new HashMap<>(Map.of("k", "v"));
        bridge.trackEventMap("mapped", map);
        UnityHost.idle();
        List<String> logged = List.of("logEvent level_up Bundle[{lvl=3}]", "logEvent bad Bundle[{}]",
                "logEvent mapped Bundle[{k=v}]");
        assertEquals(logged, FirebaseAnalytics.logged);
        assertEquals(logged, AppEventsLogger.logged);
        // Adjust records only the event names, without parameters.
        assertEquals(List.of("trackEvent level_up", "trackEvent bad", "trackEvent mapped"), Adjust.logged);
    }

    @Test
    public void messageBoxAndAboutShowDialogClosedByOk() {
        bridge.showMessageBox("Saved!");
        UnityHost.idle();
        assertDialogThenOk("Saved!");
        bridge.showAbout();
        UnityHost.idle();
        // showAbout uses the same dialog with the version text.
        assertDialogThenOk("Version 1.0");
    }

    @Test
    public void loadUrlAndShowTermsStartWebView() {
        bridge.loadUrl("http://example.test/page");
        bridge.showTerms();
        UnityHost.idle();
        // Newest launch first, so the terms page comes before the page loaded earlier.
        for (String url : new String[] {"https://docs.example/terms-of-service/", "http://example.test/page"}) {
            Intent intent = started();
            assertEquals(AppWebView.class.getName(), intent.getComponent().getClassName());
            assertEquals(url, intent.getStringExtra("url"));
        }
    }

    @Test
    public void webViewLoadsUrlAndBackOrCloseFinish() {
        Intent intent = new Intent().putExtra("url", "http://example.test/page");
        AppWebView page = Robolectric.buildActivity(AppWebView.class, intent).setup().get();
        // The page's layout root holds the WebView as its second child.
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://example.test/page", shadowOf((WebView) content.getChildAt(1)).getLastLoadedUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        page = Robolectric.buildActivity(AppWebView.class, intent).setup().get();
        // The third text in the window is the close button.
        TextView close = texts(page.getWindow().getDecorView()).get(2);
        assertEquals("✕", close.getText().toString());
        close.performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Checks the share chooser and the SEND intent inside it, then returns that intent for further
     * checks; the text is the message, a newline and the link.
     */
    Intent chooser(String text, String type) {
        Intent chooser = started();
        assertNotNull("nothing shared", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share To", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Unity Bridge", send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send;
    }

    @Test
    public void shareTextAndMessage() {
        bridge.shareText("https://x.test/a", "Play with me");
        UnityHost.idle();
        chooser("Play with me\nhttps://x.test/a", "text/plain");
        // With a null file and MarketURL as the third argument, the market link is appended to the
        // message.
        bridge.shareMessage("{\"score\":5}", null, "MarketURL");
        UnityHost.idle();
        chooser("{\"score\":5}\n" + MARKET, "text/plain");
    }

    @Test
    public void shareContentCarriesAssetImage() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.shareContent();
        UnityHost.idle();
        // With storage granted, the shared asset image is a media-store URI.
        Uri stream = chooser("Unity Bridge\n" + MARKET, "image/*").getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("media", stream.getAuthority());
    }

    @Test
    public void shareFileAsksForStorageFirstBelowApi33() throws Exception {
        File file = new File(unity.activity.getFilesDir(), "shot.png");
        Files.write(file.toPath(), new byte[] {1});
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to 32 to take the pre-33 path, and finally restores it so later tests
        // see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            bridge.shareMessage("hi", file.getPath(), "");
            UnityHost.idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Without the permission, the first call only requests WRITE_EXTERNAL_STORAGE and starts
        // no chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        assertNull(started());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(unity.activity).getLastRequestedPermission().requestedPermissions);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.shareMessage("hi", file.getPath(), "");
        UnityHost.idle();
        Intent send = chooser("hi", "image/*");
        // Once granted, the file under filesDir is shared through the file provider's content URI
        // with read access for the receiver, and the empty third argument leaves the text as just
        // hi.
        assertEquals(Uri.parse("content://app.billing.fileProvider/files/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags());
    }

    @Test
    public void marketPageAndWebLinkOpenInNewTask() {
        bridge.showRatePrompt();
        bridge.requestReview();
        bridge.showFeedback();
        bridge.openWebLink("https://x.test/news", "0");
        UnityHost.idle();
        // Newest first: the web link was opened last, and each of the three market calls opened
        // the same store page.
        for (String url : new String[] {"https://x.test/news", MARKET, MARKET, MARKET}) {
            Intent intent = started();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        }
        // Exactly four launches, one per call.
        assertNull(started());
    }

    @Test
    public void clipboardLogAndTracking() {
        bridge.copyToClipboard("CODE-42");
        bridge.sendLog("{\"lvl\":1}");
        // requestAppTracking answers id 9 with an empty payload.
        bridge.requestAppTracking(9);
        UnityHost.idle();
        ClipboardManager clipboard = (ClipboardManager) service(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("text/plain", clipboard.getPrimaryClipDescription().getMimeType(0));
        // sendLog writes its JSON argument unchanged at INFO level under the UnityBridge tag.
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("UnityBridge").get(0);
        assertEquals(Log.INFO, log.type);
        assertEquals("{\"lvl\":1}", log.msg);
        assertEquals(List.of("9 "), unity.callbacks);
    }

    @Test
    public void downloadFileSavesUnderLastSegmentOrAnswersEmpty() throws Exception {
        HttpServer server = UnityHost.serve(200, "file-body", new ArrayList<>());
        // The file name comes from the last path segment, save.dat, and the answer carries its
        // absolute path.
        bridge.downloadFile(UnityHost.url(server, "/d/save.dat"), 3);
        UnityHost.await(() -> !unity.callbacks.isEmpty());
        server.stop(0);
        File file = new File(unity.activity.getFilesDir(), "save.dat");
        assertEquals("3 " + new JSONObject().put("path", file.getAbsolutePath()), unity.callbacks.get(0));
        assertEquals("file-body", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        server = UnityHost.serve(404, "no", new ArrayList<>());
        bridge.downloadFile(UnityHost.url(server, "/d/gone.dat"), 4);
        bridge.downloadFile("not a url", 5);
        // A 404 and a malformed URL both get empty payloads; they run concurrently, so their order
        // is not fixed and they are sorted before comparing.
        UnityHost.await(() -> unity.callbacks.size() == 3);
        server.stop(0);
        assertEquals(List.of("4 ", "5 "), unity.callbacks.subList(1, 3).stream().sorted().toList());
        // A failed download leaves no file behind.
        assertFalse(new File(unity.activity.getFilesDir(), "gone.dat").exists());
    }

    @Test
    public void setBadgeReplacesAndZeroCancels() {
        ShadowNotificationManager manager = shadowOf((NotificationManager) service(Context.NOTIFICATION_SERVICE));
        bridge.setBadge("3 gifts", 3);
        bridge.setBadge("5 gifts", 5);
        UnityHost.idle();
        // The second badge replaced the first instead of adding a notification, and its count is
        // stored in number.
        assertEquals(1, manager.size());
        Notification n = manager.getAllNotifications().get(0);
        assertEquals("5 gifts", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Unity Bridge", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(5, n.number);
        // A count of zero removes the badge notification.
        bridge.setBadge("", 0);
        UnityHost.idle();
        assertEquals(0, manager.size());
    }

    @Test
    public void scheduledNotificationFiresAndCancelClearsAll() {
        ShadowNotificationManager manager = shadowOf((NotificationManager) service(Context.NOTIFICATION_SERVICE));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) service(Context.ALARM_SERVICE));
        long before = System.currentTimeMillis();
        bridge.scheduleNotification("Old", "stale", 30, false);
        bridge.scheduleNotification("Gift", "Come back", 60, true);
        long after = System.currentTimeMillis();
        // Two schedules leave one alarm, timed for the 60-second call: the delay in seconds times
        // 1000, added to the clock at the call.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= after + 60000);
        // Firing the alarm posts a notification with the scheduled title and text.
        alarms.fireAlarm(alarm);
        UnityHost.idle();
        Notification n = manager.getAllNotifications().get(0);
        assertEquals("Gift", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
        bridge.scheduleNotification("Later", "x", 10, false);
        bridge.cancelNotifications();
        // cancelNotifications clears pending alarms and shown notifications alike.
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, manager.size());
    }

    @Test
    public void vibrateDeviceQueriesAndIdLookup() {
        bridge.vibrate(300, 128);
        // Only the duration reaches the vibrator shadow; the amplitude of 128 is not checked.
        assertEquals(300, shadowOf((Vibrator) service(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("GooglePlay", bridge.getChannelName());
        assertEquals("Examplesoft.Android.GooglePlay.MF3DA", bridge.getChannelId());
        assertEquals("{\"system\":\"Android\",\"sysVer\":\"15\",\"model\":\"robolectric\",\"screen\":\"320x470\"}",
                bridge.getDeviceInfo());
        assertEquals("checkUpdate", UnityBridge.getFunc(10));
        // An index with no entry gives an empty string rather than an error.
        assertEquals("", UnityBridge.getFunc(99));
        assertEquals("app.billing.UnityBridge", UnityBridge.getV(2));
        GradientDrawable adaptive = new GradientDrawable();
        adaptive.setSize(48, 48);
        shadowOf(unity.activity.getPackageManager()).setApplicationIcon("app.billing", adaptive);
        // A drawable that is not a bitmap still yields an icon at its 48-pixel size.
        assertEquals(48, AppUtils.getAppIcon(unity.activity).getHeight());
    }

    @Test
    public void deviceIdPrefersSubscriberThenDeviceIdWithoutSpaces() {
        TelephonyManager tm = (TelephonyManager) service(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("35 1");
        shadowOf(tm).setSubscriberId("310 260");
        shadowOf(tm).setReadPhoneStatePermission(false);
        // Without READ_PHONE_STATE the id is empty.
        assertEquals("", bridge.getDeviceId());
        shadowOf(tm).setReadPhoneStatePermission(true);
        // The subscriber id wins over the device id and has its spaces removed, so 310 260 becomes
        // 310260.
        assertEquals("310260", bridge.getDeviceId());
        shadowOf(tm).setSubscriberId(null);
        // With no subscriber id the device id is used, so 35 1 becomes 351.
        assertEquals("351", bridge.getDeviceId());
    }

    @Test
    public void callbacksDroppedBeforeSetCallbackAndDeliveredOnMainThread() throws Exception {
        GooglePlayPay fresh = new GooglePlayPay();
        // No callback is set yet, so request 7 is dropped and never shows up later.
        fresh.requestAppTracking(7);
        UnityHost.idle();
        fresh.setCallback(unity);
        fresh.requestAppTracking(8);
        UnityHost.idle();
        assertEquals(List.of("8 "), unity.callbacks);
        Thread worker = new Thread(() -> {
            bridge.invokeCallback(2, new JSONObject(Map.of("a", 1)));
            bridge.dispatchEvent("Ev", null);
        });
        worker.start();
        worker.join();
        // Calls from another thread are queued to the main looper, so nothing new arrives until it
        // idles.
        assertEquals(1, unity.callbacks.size());
        assertTrue(unity.events.isEmpty());
        UnityHost.idle();
        assertEquals(List.of("8 ", "2 {\"a\":1}"), unity.callbacks);
        assertEquals(List.of("Ev "), unity.events);
    }

    /**
     * Starts all four helpers at once against base and waits for four results, whose order depends
     * on which finishes first.
     */
    List<String> callHttpHelpers(String base) throws Exception {
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        AppUtils.ResultCallback cb = new AppUtils.ResultCallback() {
            public void onError(String s) { results.add("error " + s); }
            public void onSuccess(String s) { results.add("ok " + s); }
        };
        // A TreeMap fixes the key order as a then b, so the encoded query strings and form bodies
        // are predictable.
        Map<String, String> form = new TreeMap<>(Map.of("a", "1 & 2", "b", "x=y+z"));
        JSONObject json = new JSONObject(Map.of("a", "1 & 2"));
        AppUtils.postJsonAsync(base + "/j", json, "UTF-8", cb);
        AppUtils.postFormAsync(base + "/f", form, "UTF-8", cb);
        AppUtils.getFormAsync(base + "/g", form, "UTF-8", cb);
        AppUtils.getJsonAsync(base + "/q", json, "UTF-8", cb);
        UnityHost.await(() -> results.size() == 4);
        return results;
    }

    @Test
    public void httpHelpersAnswerBodyOrError() throws Exception {
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        HttpServer ok = UnityHost.serve(200, "pong", received);
        HttpServer bad = UnityHost.serve(500, "x", new ArrayList<>());
        HttpServer gone = UnityHost.serve(200, "", new ArrayList<>());
        gone.stop(0);
        assertEquals(Collections.nCopies(4, "ok pong"), callHttpHelpers(UnityHost.url(ok, "")));
        // Requests arrive in any order, so they are sorted by path, the second field of each
        // record.
        List<String> sorted = received.stream().sorted(Comparator.comparing(r -> r.split(" ")[1])).toList();
        // Form values are URL-encoded: spaces become +, & becomes %26, = becomes %3D and + becomes
        // %2B.
        assertEquals("POST /f application/x-www-form-urlencoded a=1+%26+2&b=x%3Dy%2Bz", sorted.get(0));
        // GET helpers put the fields in the query string and send no content type and an empty
        // body.
        assertEquals("GET /g?a=1+%26+2&b=x%3Dy%2Bz null ", sorted.get(1));
        assertEquals("POST /j application/json {\"a\":\"1 & 2\"}", sorted.get(2));
        // getJsonAsync sends the JSON object's fields as query parameters.
        assertEquals("GET /q?a=1+%26+2 null ", sorted.get(3));
        // A 500 reply reaches onError with the HTTP reason phrase.
        assertEquals(Collections.nCopies(4, "error Internal Server Error"), callHttpHelpers(UnityHost.url(bad, "")));
        for (String r : callHttpHelpers(UnityHost.url(gone, ""))) {
            // The stopped server refuses connections, and the error text starts with the exception
            // class.
            assertTrue(r, r.startsWith("error java.net.ConnectException"));
        }
        ok.stop(0);
        bad.stop(0);
    }
}
