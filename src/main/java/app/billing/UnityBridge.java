/*
 * Exposes a numbered API to Unity. The static initializer maps each @MethodId id to its method
 * name, and getFunc and getV let the caller resolve names by id. Most calls wrap their arguments
 * in a task object and hand it to the current Unity activity's UI thread; vibrate, the
 * notification calls and the device queries run on the calling thread. Replies and events go back
 * through the UnityCallback from setCallback, on the thread that called it, and are dropped until
 * setCallback has run.
 */
package app.billing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridge {
    /**
     * Receives all replies and events. It stays null until setCallback runs, and invokeCallback
     * and dispatchEvent return early while it is null.
     */
    UnityCallback callback;
    /**
     * Bound to the Looper of the thread that called setCallback; deliveries from any other thread
     * are posted to it.
     */
    private Handler handler;
    /**
     * Lookup table for getV, seeded with two class names and writable through setV. Its ids are
     * independent of funcNames: id 2 is the UnityBridge class name here but trackEventMap in
     * funcNames.
     */
    private static HashMap<Integer, String> valueMap = new HashMap<Integer, String>();
    private static HashMap<Integer, String> funcNames = new HashMap<Integer, String>();
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static GooglePlayPay instance = null;

    // Registers class names and the names of all annotated methods by id so the Unity side can look them up.
    static {
        valueMap.put(2, UnityBridge.class.getName());
        valueMap.put(3, UnityCallback.class.getName());
        // getMethods returns only public methods, static and inherited ones included, so an
        // annotated non-public method would never be registered. If two methods share an id,
        // whichever getMethods lists last wins, and that order is unspecified.
        for (Method method : UnityBridge.class.getMethods()) {
            MethodId annotation = method.getAnnotation(MethodId.class);
            if (annotation != null) {
                funcNames.put(annotation.id(), method.getName());
            }
        }
    }

    /**
     * Returns "" rather than null for an unknown id such as 99; getFunc(1) gives "setCallback".
     */
    static public String getFunc(int id) {
        String name = funcNames.get(id);
        return name == null ? "" : name;
    }

    /**
     * Returns "" for an unknown id; getV(3) gives UnityCallback's class name.
     */
    static public String getV(int id) {
        String s = valueMap.get(id);
        return s == null ? "" : s;
    }

    /**
     * Can overwrite the seeded ids 2 and 3. A null value makes getV return "" for that id.
     */
    public static void setV(int id, String value) {
        valueMap.put(id, value);
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread and queues it otherwise.
     * callbackId is passed unchanged into the task.
     */
    @MethodId(id = 43)
    public void requestAppTracking(int callbackId) {
        UnityPlayer.currentActivity.runOnUiThread(new RequestAppTrackingTask(this, callbackId));
    }

    @MethodId(id = 25)
    public void signIn() {
        UnityPlayer.currentActivity.runOnUiThread(new SignInTask(this));
    }

    @MethodId(id = 42)
    public void restorePurchases() {
        UnityPlayer.currentActivity.runOnUiThread(new RestorePurchasesTask(this));
    }

    @MethodId(id = 10)
    public void checkUpdate(int callbackId) {
        UnityPlayer.currentActivity.runOnUiThread(new CheckUpdateTask(this, callbackId));
    }

    @MethodId(id = 12)
    public void showRatePrompt() {
        UnityPlayer.currentActivity.runOnUiThread(new ShowRatePromptTask(this));
    }

    @MethodId(id = 11)
    public void downloadFile(String url, int callbackId) {
        UnityPlayer.currentActivity.runOnUiThread(new DownloadFileTask(this, url, callbackId));
    }

    @MethodId(id = 15)
    public void showAbout() {
        UnityPlayer.currentActivity.runOnUiThread(new ShowAboutTask(this));
    }

    @MethodId(id = 16)
    public void showTerms() {
        UnityPlayer.currentActivity.runOnUiThread(new ShowTermsTask(this));
    }

    @MethodId(id = 17)
    public void showMessageBox(String message) {
        UnityPlayer.currentActivity.runOnUiThread(new ShowMessageBoxTask(this, message));
    }

    @MethodId(id = 18)
    public void requestReview() {
        UnityPlayer.currentActivity.runOnUiThread(new RequestReviewTask(this));
    }

    @MethodId(id = 19)
    public void showFeedback() {
        UnityPlayer.currentActivity.runOnUiThread(new ShowFeedbackTask(this));
    }

    @MethodId(id = 20)
    public void shareContent() {
        UnityPlayer.currentActivity.runOnUiThread(new ShareContentTask(this));
    }

    /**
     * Returns false for every provider without looking at the argument.
     */
    @MethodId(id = 21)
    public boolean isSupported(String provider) {
        return false;
    }

    @MethodId(id = 22)
    public void showNativeAd(String scene, int callbackId,int adType) {
        UnityPlayer.currentActivity.runOnUiThread(new ShowNativeAdTask(this, scene, callbackId,adType));
    }

    @MethodId(id = 23)
    public void showAd(String placementId, int callbackId,int adType) {
        UnityPlayer.currentActivity.runOnUiThread(new ShowAdTask(this, placementId, callbackId,adType));
    }

    @MethodId(id = 13)
    public void showInterstitial(String scene, int callbackId) {
        UnityPlayer.currentActivity.runOnUiThread(new ShowInterstitialTask(this, scene, callbackId));
    }

    @MethodId(id = 14)
    public void showRewardVideo(String scene, int callbackId) {
        UnityPlayer.currentActivity.runOnUiThread(new ShowRewardVideoTask(this, scene, callbackId));
    }

    @MethodId(id = 24)
    public void copyToClipboard(String content) {
        UnityPlayer.currentActivity.runOnUiThread(new CopyToClipboardTask(this, content));
    }

    /**
     * The task receives type before url, the reverse of this method's parameters; keep that order
     * when editing either side.
     */
    @MethodId(id = 26)
    public void openWebLink(String url, String type) {
        UnityPlayer.currentActivity.runOnUiThread(new OpenWebLinkTask(this, type, url));
    }

    @MethodId(id = 27)
    public void queryPurchases() {
        UnityPlayer.currentActivity.runOnUiThread(new QueryPurchasesTask(this));
    }

    /**
     * The task receives op before payJsonStr, swapped relative to the parameters.
     */
    @MethodId(id = 28)
    public void requestPayment(String payJsonStr, String op) {
        UnityPlayer.currentActivity.runOnUiThread(new RequestPaymentTask(this, op, payJsonStr));
    }

    @MethodId(id = 29)
    public void buyProduct() {
        UnityPlayer.currentActivity.runOnUiThread(new BuyProductTask(this));
    }

    @MethodId(id = 30)
    public void requestSubscription() {
        UnityPlayer.currentActivity.runOnUiThread(new RequestSubscriptionTask(this));
    }

    @MethodId(id = 31)
    public void loadUrl(String url) {
        UnityPlayer.currentActivity.runOnUiThread(new PlatformCallbackWithArg(this, url));
    }

    @MethodId(id = 32)
    public void trackEvent(String eventName, String jsonStr) {
        UnityPlayer.currentActivity.runOnUiThread(new TrackEventTask(this, eventName, jsonStr));
    }

    @MethodId(id = 33)
    public void shareMessage(String jsonStr, final String nativeCallback, final String title) {
        UnityPlayer.currentActivity.runOnUiThread(new ShareMessageTask(this, jsonStr, nativeCallback, title));
    }

    /**
     * Runs on the calling thread. From API 26 the amplitude is used: it must be 1 to 255 or
     * VibrationEffect.DEFAULT_AMPLITUDE, and duration must be positive, or createOneShot throws.
     * Older versions vibrate for duration milliseconds at a fixed strength.
     */
    @MethodId(id = 34)
    public void vibrate(int duration, int amplitude) {
        Vibrator vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
            else
                vibrator.vibrate(duration);
        }
    }

    @MethodId(id = 35)
    public void setBadge(String messages, int count) {
        UnityPlayer.currentActivity.runOnUiThread(new SetBadgeTask(this, messages, count));
    }

    /**
     * Unlike most methods here, this calls NotificationHelper directly on the calling thread;
     * cancelNotifications does the same.
     */
    @MethodId(id = 36)
    public void scheduleNotification(String title, String text, long afterTime, boolean cancelPrev) {
        NotificationHelper.SendNotification(title, text, afterTime, cancelPrev);
    }

    @MethodId(id = 37)
    public void cancelNotifications() {
        NotificationHelper.ClearNotification();
    }

    @MethodId(id = 38)
    public void sendLog(String jsonStr) {
        UnityPlayer.currentActivity.runOnUiThread(new SendLogTask(this, jsonStr));
    }

    @MethodId(id = 39)
    public void consumePurchase() {
        UnityPlayer.currentActivity.runOnUiThread(new ConsumePurchaseTask(this));
    }

    @MethodId(id = 40)
    public void playSound(String sound, int loops) {
        UnityPlayer.currentActivity.runOnUiThread(new PlaySoundTask(this, sound, loops));
    }

    /**
     * The task receives title before url, swapped relative to the parameters.
     */
    @MethodId(id = 41)
    public void shareText(String url, String title) {
        UnityPlayer.currentActivity.runOnUiThread(new ShareTextTask(this, title, url));
    }

    /**
     * Id 2 here names a method in funcNames; the same number in valueMap is a class name.
     */
    @MethodId(id = 2)
    public void trackEventMap(String eventName, HashMap<String, Object> varArgs) {
        UnityPlayer.currentActivity.runOnUiThread(new TrackEventMapTask(this, eventName, varArgs));
    }

    /**
     * Replies to callbackId with an empty string whatever jsonArgs holds, because null data is
     * sent as "". acknowledge, confirm, replyNull, replyCancel and replyError behave the same way.
     */
    public void replyWithNull(String jsonArgs, int callbackId) {
        invokeCallback(callbackId, null);
    }

    public void acknowledge(String jsonStr, int callbackId) {
        invokeCallback(callbackId, null);
    }

    public void confirm(String jsonStr, int callbackId) {
        invokeCallback(callbackId, null);
    }

    /**
     * This hook and onConfigurationChanged are empty in this class.
     */
    public void onLowMemory() {
    }

    public void onConfigurationChanged() {
    }

    /**
     * Static, with id 0. Only the first call creates the GooglePlayPay; every later call returns
     * that same object.
     */
    @MethodId(id = 0)
    static public GooglePlayPay getInstance() {
        if (instance == null) {
            instance = new GooglePlayPay();
        }
        return instance;
    }

    /**
     * The activity lifecycle forwards from here to onBackPressed do nothing in this class.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public void replyNull(int callbackId) {
        invokeCallback(callbackId, null);
    }

    public void replyCancel(String responseJsonStr, int callbackId) {
        invokeCallback(callbackId, null);
    }

    public void replyError(String responseJsonStr, int callbackId) {
        invokeCallback(callbackId, null);
    }

    /**
     * Because createConfigJson returns an empty object, the reply is {"Config":{}}. If put throws,
     * jsonObj stays null and the reply is "".
     */
    public void replyConfig(int callbackId) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject().put("Config", createConfigJson());
        } catch (JSONException e) {
        }
        invokeCallback(callbackId, jsonObj);
    }

    /**
     * Sends the "User.Logout" event with empty data.
     */
    public void logout() {
        dispatchEvent("User.Logout", null);
    }

    public void showToast(String text) {
        AppWebView.show(UnityPlayer.currentActivity, text);
    }

    // Shares text with an optional image file or bundled asset image; the link may be "MarketURL" for the store page.
    public void shareWithImage(String text, String imagePath, String link) {
        try {
            // On API 23 to 32, without storage permission it only asks for it (request code 1024)
            // and returns without sharing; the caller must share again after the grant. API 33 and
            // above never grant it and need none.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(UnityPlayer.currentActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = null;
            File file = null;
            if (imagePath != null && !imagePath.equals("")) {
                file = new File(imagePath);
            }
            if (file != null && file.exists() && file.isFile()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(UnityPlayer.currentActivity,
                            UnityPlayer.currentActivity.getPackageName() + ".fileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
            } else if (imagePath != null && imagePath.equals("AssetImage")) {
                Bitmap bitmap = AppUtils.loadAssetBitmap(UnityPlayer.currentActivity, "share.png");
                if (bitmap != null) {
                    uri = Uri.parse(MediaStore.Images.Media.insertImage(UnityPlayer.currentActivity.getContentResolver(),
                            bitmap, null, null));
                }
            }
            // Without an image URI the share falls back to plain text.
            if (uri != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent.setType("text/plain");
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getShareSubject(UnityPlayer.currentActivity));
            if (link != null && !link.equals("")) {
                if (link.equals("MarketURL")) {
                    intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + getMarketUrl());
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + link);
                }
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            String locale = Locale.getDefault().toString();
            // Locale.toString gives "zh_CN" or a form carrying "Hans", and either match picks the
            // escaped title. Other locales, such as "zh_TW" or "en_US", get "Share To".
            boolean chinese = locale.contains("zh_CN") || locale.contains("Hans");
            UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent,
                    chinese ? "\u5206\u4eab\u5230" : "Share To"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the ad and banner notifications below are empty, so nothing from them reaches
     * Unity.
     */
    public void onBannerHidden(String placementId, ViewGroup adView) {
    }

    public void onShowEvent(String layoutTag, String layoutScene) {
    }

    public void onEventSent(String eventName, HashMap<String, Object> params) {
    }

    public void onBannerLoaded(String placementId, ViewGroup adView) {
    }

    public void onLoadFailed(String placementId, int code, int reason) {
    }


    public void onProgress(String placementId, int totalSize, int completedSize) {

    }

    public void onFailed(String error) {

    }

    public void onDismiss(String placementId) {

    }

    public void onBannerShown(String placementId, ViewGroup adView) {

    }

    public void onClose(String placementId) {

    }

    public void openMarketPage() {
        Uri uri = Uri.parse(getMarketUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    public String getMarketUrl() {
        return "market://details?id=" + UnityPlayer.currentActivity.getPackageName();
    }

    /**
     * Returns an empty object, which replyConfig wraps under "Config".
     */
    public JSONObject createConfigJson() {
        return new JSONObject();
    }

    /**
     * Tries the subscriber id first and the device id second, stripping spaces each time. Any
     * exception from either call is caught, so the result may be "" but is never null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @MethodId(id = 5)
    public String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String result = null;
        try {
            result = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = "";
        }
        result = result.replace(" ", "");
        // Falls back to the device id when no subscriber id is available.
        if (result.isEmpty() || result.equals("")) {
            try {
                result = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            result = "";
        }
        result = result.replace(" ", "");
        return result;
    }

    /**
     * Builds JSON with system, sysVer, model and screen, for example
     * {"system":"Android","sysVer":"N","model":"M","screen":"1080x2400"}.
     */
    @MethodId(id = 6)
    public String getDeviceInfo() {
        JSONObject jDevInfo = null;
        try {
            jDevInfo = new JSONObject();
            jDevInfo.put("system", "Android");
            jDevInfo.put("sysVer", Build.VERSION.RELEASE);
            jDevInfo.put("model", Build.MODEL);
            DisplayMetrics dm = new DisplayMetrics();
            UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width and height are in pixels as reported for the default display in its current
            // orientation.
            jDevInfo.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        } catch (JSONException e) {
        }
        // jDevInfo is assigned before any put, so a JSONException cannot leave it null here.
        return jDevInfo.toString();
    }

    /**
     * Always returns the same fixed channel name.
     */
    @MethodId(id = 3)
    public String getChannelName() {
        return "GooglePlay";
    }

    @MethodId(id = 4)
    public String getChannelId() {
        // Always the same four fixed parts joined by dots.
        return String.format("%s.%s.%s.%s", "Examplesoft", "Android", "GooglePlay", "MF3DA");
    }

    // Delivers the callback on the handler's thread.
    protected void invokeCallback(int callbackId, JSONObject data) {
        // The reply is dropped silently until setCallback has run.
        if (callback == null) {
            return;
        }
        // On the handler's thread the callback runs synchronously. From any other thread a
        // CallbackTask is posted and runs later, in posting order.
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            // Null data becomes "", which is how the reply methods send "no data".
            callback.onCallback(callbackId, data != null ? data.toString() : "");
        } else {
            handler.post(new CallbackTask(this, callbackId, data));
        }
    }

    // Delivers the event on the handler's thread.
    protected void dispatchEvent(String eventType, JSONObject jData) {
        if (callback == null) {
            return;
        }
        // Follows the same thread rule as invokeCallback, posting an EventTask from other threads.
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            callback.onEvent(eventType, jData != null ? jData.toString() : "");
        } else {
            handler.post(new EventTask(this, eventType, jData));
        }
    }

    /**
     * Must be called on a thread that has a Looper, because new Handler() throws otherwise.
     * Calling it again replaces both the handler and the callback.
     */
    @MethodId(id = 1)
    public void setCallback(UnityCallback c) {
        handler = new Handler();
        callback = c;
    }

    /**
     * RUNTIME retention lets the static initializer read the ids by reflection; with CLASS or
     * SOURCE retention funcNames would stay empty.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    protected @interface MethodId {
        int id();
    }
}
