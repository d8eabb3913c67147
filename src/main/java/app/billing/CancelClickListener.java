/*
 * Handles the header close control: stops loading and finishes AppWebView regardless of its page
 * history.
 */
package app.billing;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AppWebView webActivity;

    CancelClickListener(AppWebView appWebView) {
        this.webActivity = appWebView;
    }

    public void onClick(View view) {
        this.webActivity.cancel();
    }
}
