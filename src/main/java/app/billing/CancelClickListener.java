package app.billing;

import android.view.View;

/**
 * Close button in the web page header; stops loading and finishes the activity.
 */
class CancelClickListener implements View.OnClickListener {
    final MessageDialog webActivity;

    CancelClickListener(MessageDialog messageDialog) {
        this.webActivity = messageDialog;
    }

    public void onClick(View view) {
        this.webActivity.cancel();
    }
}
