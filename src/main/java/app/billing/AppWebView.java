/*
 * Full-screen page viewer. show starts this activity with a url extra, and onCreate builds a
 * header with back, title and close controls above a WebView, then loads the url. Urls starting
 * with "http" load from the network; any other value is treated as an asset file name and loaded
 * as inline HTML. The listener and client classes call back into back, cancel, titleView and url.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

public class AppWebView extends Activity {
    /**
     * Set from the intent in onCreate. WebErrorClient reopens this url outside the app when
     * loading fails.
     */
    String url;
    /**
     * WebTitleClient writes each page title the WebView reports into this view.
     */
    TextView titleView;
    private WebView webView;

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8. Any error
     * returns an empty string, which shows as a blank page.
     */
    private String getHtmlString(String fileName) {
        try {
            InputStream stream = getResources().getAssets().open(fileName);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the class name from the app package name plus ".AppWebView", so the activity must
     * exist under that name. If the class is not found, nothing happens and no error reaches the
     * caller.
     */
    public static void show(Activity activity, String url) {
        try {
            Intent intent = new Intent(activity.getApplicationContext(), Class.forName(activity.getPackageName() + ".AppWebView"));
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Used by both the header arrow and the system Back key. It steps back through the WebView
     * history and closes the screen only once there is no earlier page.
     */
    public void back() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            cancel();
        }
    }

    /**
     * Stops the current load, then finishes the activity. Used by the close control, by back on
     * the first page and by WebErrorClient.
     */
    public void cancel() {
        this.webView.stopLoading();
        finish();
    }

    public void onBackPressed() {
        back();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.url = intent.getStringExtra("url");
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Sizes scale with scaledDensity, so they follow the user's font scale. At 3.0 the header
        // is 120 px high, the margins are 6 px and the text size is 18.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        int headerHeight = (int) (40.0f * scale);
        int margin = (int) (2.0f * scale);
        float textSize = scale * 6.0f;
        RelativeLayout relativeLayout = new RelativeLayout(this);
        TextView backView = new TextView(this);
        backView.setText("＜");
        backView.setTextSize(textSize);
        backView.setGravity(Gravity.CENTER);
        backView.setTextColor(Color.BLACK);
        backView.setOnClickListener(new BackClickListener(this));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(headerHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
        backParams.leftMargin = margin;
        backParams.topMargin = margin;
        backParams.bottomMargin = margin;
        relativeLayout.addView(backView, backParams);
        this.titleView = new TextView(this);
        this.titleView.setText("");
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setTextColor(Color.BLACK);
        this.titleView.setTextSize(textSize);
        // The title spans the whole header, so its text centers across the full width regardless
        // of the arrow and close views.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(this.titleView, titleParams);
        TextView closeView = new TextView(this);
        closeView.setText("✕");
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextColor(Color.BLACK);
        closeView.setTextSize(textSize);
        closeView.setOnClickListener(new CancelClickListener(this));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(headerHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
        closeParams.rightMargin = margin;
        closeParams.topMargin = margin;
        closeParams.bottomMargin = margin;
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(closeView, closeParams);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
        relativeLayout.setBackgroundColor(Color.WHITE);
        linearLayout.addView(relativeLayout, headerParams);
        this.webView = new WebView(this);
        // The "http" prefix covers https too; every other value is looked up as an asset name.
        if (this.url.startsWith("http")) {
            this.webView.loadUrl(this.url);
        } else {
            String htmlString = getHtmlString(this.url);
            // With a null base URL the inline HTML loads with an about:blank origin.
            this.webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
        }
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebErrorClient(this));
        this.webView.setWebChromeClient(new WebTitleClient(this));
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(this.webView, webParams);
        setContentView(linearLayout);
    }
}
