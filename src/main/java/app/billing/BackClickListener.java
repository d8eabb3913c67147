/*
 * Handles the header arrow: steps the web view back, or closes the screen at the first page.
 */
package app.billing;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AppWebView webActivity;

    BackClickListener(AppWebView appWebView) {
        this.webActivity = appWebView;
    }

    public void onClick(View view) {
        this.webActivity.back();
    }
}
