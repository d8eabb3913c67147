/*
 * Handles the Accept click on the agreement dialog, running the caller's own listener between
 * closing the dialog and recording consent.
 */
package app.billing;

import android.app.Activity;
import android.view.View;

final class AgreeClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final Activity activity;

    AgreeClickListener(View.OnClickListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.dismissDialog();
        if (this.listener != null) {
            this.listener.onClick(view);
        }
        // Stored last. Once this is saved, checkUserAgreement reads the flag as true and skips the
        // dialog.
        AppUtils.savePref(this.activity, AppUtils.AGREE_KEY, "true");
    }
}
