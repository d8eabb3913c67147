/*
 * Replaces a URLSpan's default click handling: tapping the link passes its URL to AppWebView.show
 * in the given activity instead of firing a view intent.
 */
package app.billing;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

final class UrlClickSpan extends ClickableSpan {
    final Activity activity;
    final URLSpan span;

    UrlClickSpan(Activity host, URLSpan urlSpan) {
        super();
        activity = host;
        span = urlSpan;
    }

    @Override
    public void onClick(View widget) {
        AppWebView.show(activity, span.getURL());
    }
}
