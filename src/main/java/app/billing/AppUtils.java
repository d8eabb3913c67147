/*
 * Static helpers for the billing screens: string preferences in one private store, screen size in
 * dp, one app-wide dialog built in code, background HTTP requests that report through
 * ResultCallback, image loading with a file cache, and lookup of the app label and icon. The
 * dialog sits in one static field, so each show replaces any open dialog, and dismissDialog closes
 * it and clears the field. checkUserAgreement links the dialog to the preference store:
 * AgreeClickListener writes the flag that it reads. Each async method only starts one new thread
 * running a task object and returns immediately.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

public class AppUtils {
    /**
     * These are the Message.what codes loadImageAsync sends to the caller's Handler. On success
     * obj carries the Bitmap, and on failure obj is null.
     */
    public static final int IMAGE_FAILED = 10004;
    public static final int IMAGE_LOADED = 10003;
    /**
     * Every preference helper opens this same private file, so all keys share one namespace.
     */
    private static final String PREFS_NAME = "Native_Data";
    /**
     * checkUserAgreement reads this key, and AgreeClickListener writes it as "true".
     */
    static final String AGREE_KEY = "Has_Agree_UserAgreement";
    /**
     * Holds the only dialog this class shows. showFullDialog replaces it and dismissDialog closes
     * and clears it. Because the field is static, it keeps the Activity the dialog was built with
     * until the dialog is dismissed.
     */
    private static Dialog dialog;

    /**
     * A missing key yields an empty string rather than null.
     */
    public static String getPref(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Converts pixels to dp by dividing by density and truncating. For example, 2340 px at density
     * 3.0 gives 780 dp.
     */
    public static int getScreenHeightDp(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return (int) (displayMetrics.heightPixels / displayMetrics.density);
    }

    /**
     * Uses the same conversion for width. 1080 px at density 2.75 is 392.7, which truncates to 392
     * dp.
     */
    public static int getScreenWidthDp(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * apply() updates the in-memory preferences at once, so a getPref right after sees the new
     * value, but it writes to disk asynchronously.
     */
    public static void savePref(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Starts one thread per call running PostFormTask with these arguments, including the
     * callback, and returns without waiting.
     */
    public static void postFormAsync(String url, Map<String, String> params, String charset, ResultCallback resultCallback) {
        new Thread(new PostFormTask(params, resultCallback, url, charset)).start();
    }

    /**
     * Like postFormAsync, but sends a JSON body through PostJsonTask on its own new thread.
     */
    public static void postJsonAsync(String url, JSONObject json, String charset, ResultCallback resultCallback) {
        new Thread(new PostJsonTask(json, url, resultCallback, charset)).start();
    }

    /**
     * Takes an Activity, unlike the other preference helpers, but removes the key from the same
     * store.
     */
    public static void removePref(Activity activity, String key) {
        SharedPreferences.Editor edit = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * Forwards a failure message to the callback. resultCallback must not be null, or this throws.
     */
    static void reportError(ResultCallback resultCallback, String message) {
        resultCallback.onError(message);
    }

    /**
     * Reads the whole body into memory and decodes it with the charset name given; an unknown
     * charset throws UnsupportedEncodingException.
     */
    static void readResponse(String charset, ResultCallback resultCallback, HttpURLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Copies the body in chunks of up to 1024 bytes until read returns -1 at the end of the
        // stream.
        byte[] buffer = new byte[1024];
        // If the connection gives a null stream, neither onSuccess nor onError is called.
        if (inputStream != null) {
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // Decoding waits until every byte has arrived, so a multi-byte character split across
            // two reads still decodes whole.
            resultCallback.onSuccess(new String(byteArrayOutputStream.toByteArray(), charset));
        }
    }

    /**
     * Single-button form. The empty link HTML skips the link block, and the null option listener
     * leaves out the second button.
     */
    public static void showDialog(Activity activity, String title, String message, String buttonText, View.OnClickListener onClickListener) {
        showFullDialog(activity, title, message, "", buttonText, onClickListener, "", null);
    }

    /**
     * Two-button form. The option button sits left of the main one, and the dialog shows no link
     * block.
     */
    public static void showDialogWithOption(Activity activity, String title, String message, String buttonText, View.OnClickListener onClickListener, String optionText, View.OnClickListener optionListener) {
        showFullDialog(activity, title, message, "", buttonText, onClickListener, optionText, optionListener);
    }

    /**
     * Builds the dialog in code; the option button appears only when optionListener is non-null,
     * to the left of the main button.
     */
    public static void showFullDialog(Activity activity, String title, String message, String linkHtml, String buttonText, View.OnClickListener onClickListener, String optionText, View.OnClickListener optionListener) {
        // Only one dialog exists at a time. Any earlier dialog is dismissed and dropped before the
        // new one takes the static field.
        if (dialog != null) {
            dismissDialog();
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so Back and taps outside do nothing. It stays until code
        // dismisses it, for example AgreeClickListener calling dismissDialog or the next show
        // replacing it.
        dialog.setCancelable(false);
        int backgroundColor = Color.parseColor("#d4d4d4");
        int buttonColor = Color.parseColor("#0894ec");
        int textColor = Color.parseColor("#3d4145");
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The whole window, content included, draws at 90% opacity.
        attributes.alpha = 0.9f;
        window.setAttributes(attributes);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(10.0f);
        // The stroke uses the fill color, so the 5 px border only widens the rounded grey panel
        // and adds no visible outline.
        gradientDrawable.setStroke(5, backgroundColor);
        window.setBackgroundDrawable(gradientDrawable);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(16.0f);
        titleView.setTextColor(textColor);
        // Fake bold draws the default typeface heavier without needing a separate bold font.
        titleView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleParams.topMargin = 30;
        content.addView(titleView, titleParams);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(textColor);
        messageView.setTextSize(14.0f);
        // setMinWidth takes pixels, not dp, so 650 px covers a different share of the screen on
        // each density.
        messageView.setMinWidth(650);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.gravity = Gravity.CENTER;
        messageParams.topMargin = 30;
        messageParams.leftMargin = 40;
        messageParams.rightMargin = 40;
        messageParams.bottomMargin = 30;
        content.addView(messageView, messageParams);
        // The link block is added only for non-empty linkHtml.
        if (!(linkHtml == null || linkHtml.isEmpty())) {
            TextView linkView = new TextView(activity);
            // Html.fromHtml turns anchors into URLSpan objects, and LinkMovementMethod makes them
            // respond to taps.
            linkView.setText(Html.fromHtml(linkHtml));
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence linkText = linkView.getText();
            // Only a Spannable result is rewritten. Otherwise the text keeps its default link
            // handling.
            if (linkText instanceof Spannable) {
                int end = linkText.length();
                Spannable text = (Spannable) linkView.getText();
                URLSpan[] urlSpans = text.getSpans(0, end, URLSpan.class);
                // The copy keeps the characters, but clearSpans drops every span, so only the
                // UrlClickSpan objects added below remain. Their offsets come from the original
                // text, which has the same characters and therefore the same positions.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(linkText);
                spannableStringBuilder.clearSpans();
                // Replace each link span with one that handles the click in the app
                for (URLSpan urlSpan : urlSpans) {
                    // Exclusive at both ends, so text typed at the edges does not extend the link.
                    spannableStringBuilder.setSpan(new UrlClickSpan(activity, urlSpan), text.getSpanStart(urlSpan), text.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                linkView.setText(spannableStringBuilder);
            }
            linkView.setTextColor(textColor);
            linkView.setTextSize(14.0f);
            linkView.setMinWidth(650);
            linkView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linkParams.gravity = Gravity.CENTER;
            // The negative top margin pulls the links up into the message's 30 px bottom margin,
            // leaving 10 px between the two blocks.
            linkParams.topMargin = -20;
            linkParams.leftMargin = 40;
            linkParams.rightMargin = 40;
            linkParams.bottomMargin = 30;
            content.addView(linkView, linkParams);
        }
        LinearLayout buttonRow = new LinearLayout(activity);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER);
        // When both buttons show, each has width 0 and weight 1, so they split the row evenly. On
        // its own, the main button takes the whole row.
        if (optionListener != null) {
            Button optionButton = new Button(activity);
            optionButton.setText(optionText);
            optionButton.setGravity(Gravity.CENTER);
            optionButton.setTextColor(buttonColor);
            optionButton.setTextSize(16.0f);
            optionButton.setOnClickListener(optionListener);
            LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            optionParams.weight = 1.0f;
            buttonRow.addView(optionButton, optionParams);
        }
        Button button = new Button(activity);
        button.setText(buttonText);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(buttonColor);
        button.setTextSize(16.0f);
        // The listener is attached exactly as given, and this code never closes the dialog on a
        // click, so closing is up to that listener.
        button.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.weight = 1.0f;
        buttonRow.addView(button, buttonParams);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER;
        content.addView(buttonRow, rowParams);
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * Resolves the label through its labelRes resource id. Any failure is printed and yields null,
     * including a label set only as plain text, whose id of 0 makes getString throw.
     */
    public static synchronized String getAppLabel(Context context) {
        String string;
        synchronized (AppUtils.class) {
            try {
                string = context.getResources().getString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes);
            } catch (Exception e) {
                e.printStackTrace();
                string = null;
            }
        }
        return string;
    }

    /**
     * Returns the same value as getAppLabel, so it is null whenever that lookup fails.
     */
    public static String getShareSubject(Activity activity) {
        return getAppLabel(activity);
    }

    /**
     * Does nothing when no dialog is showing. Clearing the field releases the dialog's Activity
     * and lets the next show start fresh.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Starts one thread per call running GetRequestTask and returns without waiting.
     */
    public static void getFormAsync(String url, Map<String, String> params, String charset, ResultCallback resultCallback) {
        new Thread(new GetRequestTask(url, params, resultCallback, charset)).start();
    }

    /**
     * Starts one thread per call running GetJsonTask with the JSON parameters and returns without
     * waiting.
     */
    public static void getJsonAsync(String url, JSONObject params, String charset, ResultCallback resultCallback) {
        new Thread(new GetJsonTask(url, params, resultCallback, charset)).start();
    }

    /**
     * Draws the launcher icon into a new ARGB bitmap at the icon's own size. Returns null when the
     * package lookup fails.
     */
    public static synchronized Bitmap getAppIcon(Context context) {
        Bitmap bitmap;
        synchronized (AppUtils.class) {
            ApplicationInfo applicationInfo;
            // Declared outside the try so getApplicationIcon below can reach it. It is non-null
            // whenever applicationInfo is non-null.
            PackageManager packageManager = null;
            try {
                packageManager = context.getApplicationContext().getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                applicationInfo = null;
            }
            // Any drawable, adaptive and vector icons too, is drawn at its own size into the bitmap.
            Drawable icon = applicationInfo == null ? null : packageManager.getApplicationIcon(applicationInfo);
            bitmap = icon == null ? null : Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                // A drawable's bounds start empty, so without this call draw would paint nothing
                // into the bitmap.
                icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                icon.draw(new Canvas(bitmap));
            }
        }
        return bitmap;
    }

    /**
     * Decodes a file from the app's assets. A missing file prints a trace and returns null, and
     * bytes that do not decode also come back as null from decodeStream.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager assets = context.getResources().getAssets();
        try {
            InputStream stream = assets.open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Detaches a view so it can be added to another parent. Does nothing for a null or unattached
     * view, and requires the parent to be a ViewGroup because of the cast.
     */
    public static void removeFromParent(View view) {
        ViewGroup viewGroup;
        if (view != null && (viewGroup = (ViewGroup) view.getParent()) != null) {
            viewGroup.removeView(view);
        }
    }

    /**
     * Replies only through the handler. It sends IMAGE_FAILED at once for a null or empty url,
     * IMAGE_LOADED with a cached bitmap, or otherwise hands the handler to ImageDownloadTask on a
     * new thread.
     */
    public static void loadImageAsync(Context context, String url, Handler handler) {
        Bitmap bitmap = null;
        if (url == null || url.isEmpty()) {
            Message message = new Message();
            message.what = IMAGE_FAILED;
            message.obj = null;
            handler.sendMessage(message);
            return;
        }
        // The cache file is named after the last path segment, so a url ending in /img/icon.png is
        // cached as icon.png in the files directory. Two urls with the same last segment share one
        // file.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String filePath = context.getFilesDir() + File.separator + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            // Decoding runs on the calling thread. A file that exists but fails to decode leaves
            // bitmap null, so the image is downloaded again.
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        // Download the image when there is no usable cached copy
        if (bitmap == null) {
            new Thread(new ImageDownloadTask(url, filePath, handler)).start();
            return;
        }
        Message message = new Message();
        message.what = IMAGE_LOADED;
        message.obj = bitmap;
        handler.sendMessage(message);
    }

    /**
     * Shows the agreement dialog until the stored flag parses as true. Any other stored value,
     * including none, counts as not agreed, and parseBoolean ignores case.
     */
    public static void checkUserAgreement(Activity activity, View.OnClickListener onClickListener) {
        if (!Boolean.parseBoolean(getPref(activity, AGREE_KEY))) {
            showFullDialog(activity, "Notice", "To continue playing, you need to confirm that you agree to our Terms of Service and have read our Privacy Policy\n", "<a href=\"https://docs.example/terms-of-service/\">Terms of Service</a><br><br><a href=\"https://docs.example/privacy-policy/\">Privacy Policy</a>", "Accept", new AgreeClickListener(onClickListener, activity), "", null);
        } else if (onClickListener != null) {
            // The listener gets a null view here but the button view on the dialog path, so a
            // listener used on both paths must not depend on its argument.
            onClickListener.onClick(null);
        }
    }

    /**
     * Asks a vendor system class, found by reflection, whether the package came preinstalled.
     * Where that class or method is absent, the lookup throws, the trace is printed and the result
     * is false.
     */
    public static boolean isPreloaded(String packageName) {
        try {
            return ((Boolean) Class.forName("miui.os.MiuiInit").getMethod("isPreinstalledPackage", String.class).invoke(null, packageName)).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Receives the outcome of the async requests: onSuccess gets the decoded body and onError gets
     * a message.
     */
    public interface ResultCallback {
        void onError(String message);

        void onSuccess(String response);
    }
}
