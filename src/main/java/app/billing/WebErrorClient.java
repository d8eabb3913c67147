/*
 * When loading fails, opens the activity's url in an external viewer through ACTION_VIEW and
 * closes the in-app screen.
 */
package app.billing;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebErrorClient extends WebViewClient {
    final AppWebView webActivity;

    WebErrorClient(AppWebView appWebView) {
        this.webActivity = appWebView;
    }

    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Uses the url the activity started with, not the failing request, so an error on any
        // resource the page loads also triggers the handoff.
        Uri parse = Uri.parse(this.webActivity.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        // Added because the intent is handed off to another app's activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.webActivity.startActivity(intent);
        this.webActivity.cancel();
    }
}
