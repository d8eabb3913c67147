/*
 * Copies each page title the WebView reports into the AppWebView header, replacing the empty title
 * set in onCreate.
 */
package app.billing;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebTitleClient extends WebChromeClient {
    final AppWebView webActivity;

    WebTitleClient(AppWebView webActivity) {
        this.webActivity = webActivity;
    }

    public void onReceivedTitle(WebView webView, String str) {
        this.webActivity.titleView.setText(str);
    }
}
