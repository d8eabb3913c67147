package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

/**
 * Activity showing a web page or an HTML asset with a back and close header.
 */
public class AppWebView extends Activity {
    String url;
    TextView titleView;
    private WebView webView;

    private String getHtmlString(String str) {
        String str2 = "";
        try {
            InputStream open = getResources().getAssets().open(str);
            // available() is treated as full length and a single read is assumed to fill the
            // buffer; a short read leaves trailing zero bytes.
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
            str2 = new String(bArr, "UTF-8");
            return str2;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void show(Activity activity, String str) {
        try {
            // Starts a class named packageName + ".AppWebView"; if it is absent nothing happens
            // and no error is reported.
            Intent intent = new Intent(activity.getApplicationContext(), Class.forName(activity.getPackageName() + ".AppWebView"));
            intent.putExtra("url", str);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
        }
    }

    public void back() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            cancel();
        }
    }

    public void cancel() {
        this.webView.stopLoading();
        finish();
    }

    public void onBackPressed() {
        back();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        getApplicationContext();
        this.url = intent.getStringExtra("url");
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        // Sizes scale with scaledDensity. Example: at 3.0, header 120 px, margin 6 px, text 18.
        float f = getResources().getDisplayMetrics().scaledDensity;
        int i = (int) (40.0f * f);
        int i2 = (int) (2.0f * f);
        float f2 = f * 6.0f;
        RelativeLayout relativeLayout = new RelativeLayout(this);
        TextView textView = new TextView(this);
        textView.setText("＜");
        textView.setTextSize(f2);
        textView.setGravity(17);
        textView.setTextColor(-16777216);
        textView.setOnClickListener(new BackClickListener(this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i, -1);
        layoutParams.leftMargin = i2;
        layoutParams.topMargin = i2;
        layoutParams.bottomMargin = i2;
        relativeLayout.addView(textView, layoutParams);
        this.titleView = new TextView(this);
        this.titleView.setText("");
        this.titleView.setGravity(17);
        this.titleView.setTextColor(-16777216);
        this.titleView.setTextSize(f2);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        relativeLayout.addView(this.titleView, layoutParams2);
        TextView textView2 = new TextView(this);
        textView2.setText("✕");
        textView2.setGravity(17);
        textView2.setTextColor(-16777216);
        textView2.setTextSize(f2);
        textView2.setOnClickListener(new CancelClickListener(this));
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(i, -1);
        layoutParams3.rightMargin = i2;
        layoutParams3.topMargin = i2;
        layoutParams3.bottomMargin = i2;
        // 11 is ALIGN_PARENT_RIGHT, putting the close button on the right.
        layoutParams3.addRule(11);
        relativeLayout.addView(textView2, layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, i);
        relativeLayout.setBackgroundColor(-1);
        linearLayout.addView(relativeLayout, layoutParams4);
        this.webView = new WebView(this);
        // Any value starting with "http" loads as a URL; others are read as asset paths. A missing
        // "url" extra gives null and throws here.
        if (this.url.startsWith("http")) {
            this.webView.loadUrl(this.url);
        } else {
            String htmlString = getHtmlString(this.url);
            this.webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
        }
        // JavaScript is enabled after loading starts.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebErrorClient(this));
        this.webView.setWebChromeClient(new WebTitleClient(this));
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -1);
        linearLayout.addView(this.webView, layoutParams5);
        setContentView(linearLayout);
    }
}
