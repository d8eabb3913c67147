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
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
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

/**
 * Static helpers for preferences, screen size, async HTTP, images and a single shared dialog.
 */
public class AppUtils {
    public static final int IMAGE_FAILED = 10004;
    public static final int IMAGE_LOADED = 10003;
    private static final String PREFS_NAME = "Native_Data";
    private static final String AGREE_KEY = "Has_Agree_UserAgreement";
    /**
     * Holds only one dialog at a time; showing a new one dismisses the old one.
     */
    private static Dialog dialog;

    public static String getPref(Context context, String str) {
        // Returns an empty string, never null, when the key is absent, so callers parsing it see
        // false or empty.
        return context.getSharedPreferences("Native_Data", 0).getString(str, "");
    }

    public static int getScreenHeightDp(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Converts pixels to dp; if no WindowManager is found the metrics stay at defaults.
        // Example: 2400 px at density 3.0 gives 800 dp.
        return (int) (((float) displayMetrics.heightPixels) / displayMetrics.density);
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return (int) (((float) displayMetrics.widthPixels) / displayMetrics.density);
    }

    public static void savePref(Context context, String str, String str2) {
        SharedPreferences.Editor edit = context.getSharedPreferences("Native_Data", 0).edit();
        edit.putString(str, str2);
        // apply writes asynchronously, so a read right after sees the in-memory value but disk may
        // lag.
        edit.apply();
    }

    public static void postFormAsync(String str, Map<String, String> map, String str2, ResultCallback resultCallback) {
        // Each request runs on a new thread; the callback is invoked on that thread, not the UI
        // thread.
        new Thread(new PostFormTask(map, resultCallback, str, str2)).start();
    }

    public static void postJsonAsync(String str, JSONObject jSONObject, String str2, ResultCallback resultCallback) {
        new Thread(new PostJsonTask(jSONObject, str, resultCallback, str2)).start();
    }

    public static void removePref(Activity activity, String str) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("Native_Data", 0).edit();
        edit.remove(str);
        edit.apply();
    }

    static void reportError(ResultCallback resultCallback, String str) {
        resultCallback.onError(str);
    }

    /**
     * Reads the whole body into memory and decodes it with the charset name in str; an unknown
     * charset throws UnsupportedEncodingException.
     */
    static void readResponse(String str, ResultCallback resultCallback, HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = httpURLConnection.getInputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[1024];
        // If the stream is null, neither onSuccess nor onError is called, so the caller gets no
        // result.
        if (inputStream != null) {
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            resultCallback.onSuccess(new String(byteArrayOutputStream.toByteArray(), str));
        }
    }

    public static void showDialog(Activity activity, String str, String str2, String str3, View.OnClickListener onClickListener) {
        // Single-button dialog: no link text and no option button.
        showFullDialog(activity, str, str2, "", str3, onClickListener, "", null);
    }

    public static void showDialogWithOption(Activity activity, String str, String str2, String str3, View.OnClickListener onClickListener, String str4, View.OnClickListener onClickListener2) {
        showFullDialog(activity, str, str2, "", str3, onClickListener, str4, onClickListener2);
    }

    /**
     * Builds the dialog in code; the option button appears only when onClickListener2 is non-null,
     * to the left of the main button.
     */
    public static void showFullDialog(Activity activity, String str, String str2, String str3, String str4, View.OnClickListener onClickListener, String str5, View.OnClickListener onClickListener2) {
        boolean z;
        TextView textView;
        LinearLayout.LayoutParams layoutParams;
        Button button;
        LinearLayout linearLayout;
        Spannable text;
        if (dialog != null) {
            dismissDialog();
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        // Not cancelable, so it closes only through a button listener calling dismissDialog.
        dialog.setCancelable(false);
        int parseColor = Color.parseColor("#d4d4d4");
        int parseColor2 = Color.parseColor("#0894ec");
        int parseColor3 = Color.parseColor("#3d4145");
        if (onClickListener2 != null) {
            z = true;
        } else {
            z = false;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 17 is Gravity.CENTER, used for all centering in this dialog.
        attributes.gravity = 17;
        attributes.alpha = 0.9f;
        window.setAttributes(attributes);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(parseColor);
        gradientDrawable.setCornerRadius(10.0f);
        gradientDrawable.setStroke(5, parseColor);
        window.setBackgroundDrawable(gradientDrawable);
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(1);
        linearLayout2.setGravity(17);
        TextView textView2 = new TextView(activity);
        textView2.setText(str);
        textView2.setTextSize(16.0f);
        textView2.setTextColor(parseColor3);
        textView2.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.gravity = 17;
        layoutParams2.topMargin = 30;
        linearLayout2.addView(textView2, layoutParams2);
        TextView textView3 = new TextView(activity);
        textView3.setText(str2);
        textView3.setTextColor(parseColor3);
        textView3.setTextSize(14.0f);
        // Min width is in pixels, not dp, so it looks different across densities.
        textView3.setMinWidth(650);
        textView3.setGravity(17);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.gravity = 17;
        layoutParams3.topMargin = 30;
        layoutParams3.leftMargin = 40;
        layoutParams3.rightMargin = 40;
        layoutParams3.bottomMargin = 30;
        linearLayout2.addView(textView3, layoutParams3);
        // The link block is added only for non-empty str3.
        if (!(str3 == null || str3.isEmpty())) {
            TextView textView4 = new TextView(activity);
            textView4.setText(Html.fromHtml(str3));
            textView4.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text2 = textView4.getText();
            if (text2 instanceof Spannable) {
                int end = text2.length();
                text = (Spannable) textView4.getText();
                URLSpan[] uRLSpanArr = text.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text2);
                // Spans are cleared and rebuilt so only the link spans remain, each wrapped in
                // UrlClickSpan.
                spannableStringBuilder.clearSpans();
                // Replace each link span with one that handles the click in the app
                for (URLSpan uRLSpan : uRLSpanArr) {
                    // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at the edges does not extend
                    // the link.
                    spannableStringBuilder.setSpan(new UrlClickSpan(activity, uRLSpan), text.getSpanStart(uRLSpan), text.getSpanEnd(uRLSpan), 33);
                }
                textView4.setText(spannableStringBuilder);
            }
            textView = textView4;
            textView.setTextColor(parseColor3);
            textView.setTextSize(14.0f);
            textView.setMinWidth(650);
            textView.setGravity(17);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams4.gravity = 17;
            // Negative top margin pulls the links up toward the message above.
            layoutParams4.topMargin = -20;
            layoutParams4.leftMargin = 40;
            layoutParams4.rightMargin = 40;
            layoutParams4.bottomMargin = 30;
            linearLayout2.addView(textView, layoutParams4);
        }
        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setOrientation(0);
        linearLayout3.setGravity(17);
        if (z) {
            button = new Button(activity);
            button.setText(str5);
            button.setGravity(17);
            button.setTextColor(parseColor2);
            button.setTextSize(16.0f);
            button.setOnClickListener(onClickListener2);
            // Zero width with weight 1 makes two buttons share the row equally.
            layoutParams = new LinearLayout.LayoutParams(0, -2);
            layoutParams.weight = 1.0f;
            linearLayout = linearLayout3;
            linearLayout.addView(button, layoutParams);
        } else {
            linearLayout = linearLayout3;
        }
        Button button2 = new Button(activity);
        button2.setText(str4);
        button2.setGravity(17);
        button2.setTextColor(parseColor2);
        button2.setTextSize(16.0f);
        button2.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0, -2);
        layoutParams5.weight = 1.0f;
        linearLayout.addView(button2, layoutParams5);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams6.gravity = 17;
        linearLayout2.addView(linearLayout, layoutParams6);
        dialog.setContentView(linearLayout2);
        dialog.show();
    }

    /**
     * The synchronized block repeats the method lock; any failure gives null.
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

    public static String getShareSubject(Activity activity) {
        return getAppLabel(activity);
    }

    /**
     * Clears the static field so the dialog and its Activity are not held after dismissal.
     */
    public static void dismissDialog() {
        Dialog dialog2 = dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
            dialog = null;
        }
    }

    public static void getFormAsync(String str, Map<String, String> map, String str2, ResultCallback resultCallback) {
        new Thread(new GetRequestTask(str, map, resultCallback, str2)).start();
    }

    public static void getJsonAsync(String str, JSONObject jSONObject, String str2, ResultCallback resultCallback) {
        new Thread(new GetJsonTask(str, jSONObject, resultCallback, str2)).start();
    }

    public static synchronized Bitmap getAppIcon(Context context) {
        Bitmap bitmap;
        synchronized (AppUtils.class) {
            ApplicationInfo applicationInfo;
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
                icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                icon.draw(new Canvas(bitmap));
            }
        }
        return bitmap;
    }

    public static Bitmap loadAssetBitmap(Context context, String str) {
        AssetManager assets = context.getResources().getAssets();
        try {
            InputStream open = assets.open(str);
            Bitmap decodeStream = BitmapFactory.decodeStream(open);
            // The stream stays open if decoding throws a runtime exception.
            open.close();
            return decodeStream;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void removeFromParent(View view) {
        ViewGroup viewGroup;
        // Safe to call on a detached view or null.
        if (view != null && (viewGroup = (ViewGroup) view.getParent()) != null) {
            viewGroup.removeView(view);
        }
    }

    /**
     * Answers through handler with IMAGE_LOADED and the bitmap, or IMAGE_FAILED for null or empty
     * URLs.
     */
    public static void loadImageAsync(Context context, String str, Handler handler) {
        Bitmap decodeFile = null;
        if (str == null || str.isEmpty()) {
            Message message = new Message();
            message.what = IMAGE_FAILED;
            message.obj = null;
            handler.sendMessage(message);
            return;
        }
        // The cache key is the last path segment only, so URLs sharing a file name share one
        // cached file.
        String substring = str.substring(str.lastIndexOf("/") + 1);
        String str2 = context.getFilesDir() + File.separator + substring;
        File file = new File(str2);
        if (file.exists()) {
            // A file that cannot be decoded gives null and is downloaded again.
            decodeFile = BitmapFactory.decodeFile(file.getPath());
        }
        // Download the image when there is no usable cached copy
        if (decodeFile == null) {
            new Thread(new ImageDownloadTask(str, str2, handler)).start();
            return;
        }
        Message message2 = new Message();
        message2.what = IMAGE_LOADED;
        message2.obj = decodeFile;
        handler.sendMessage(message2);
    }

    public static void checkUserAgreement(Activity activity, View.OnClickListener onClickListener) {
        // Any value other than "true", including an empty string, shows the dialog.
        if (!Boolean.parseBoolean(getPref(activity, "Has_Agree_UserAgreement"))) {
            showFullDialog(activity, "Notice", "To continue playing, you need to confirm that you agree to our Terms of Service and have read our Privacy Policy\n", "<a href=\"https://docs.example/terms-of-service/\">Terms of Service</a><br><br><a href=\"https://docs.example/privacy-policy/\">Privacy Policy</a>", "Accept", new AgreeClickListener(onClickListener, activity), "", null);
        } else if (onClickListener != null) {
            // Already agreed: the listener runs right away with a null view.
            onClickListener.onClick(null);
        }
    }

    public static boolean isPreloaded(String str) {
        try {
            // Calls a vendor class by reflection; on other devices it throws and the method
            // returns false.
            return ((Boolean) Class.forName("miui.os.MiuiInit").getMethod("isPreinstalledPackage", String.class).invoke(null, str)).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface ResultCallback {
        void onError(String str);

        void onSuccess(String str);
    }
}
