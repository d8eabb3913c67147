package app.billing;

import android.view.View;

import com.unity3d.player.UnityPlayer;

/**
 * Shows the message in the shared dialog, titled with the app label; OK dismisses it.
 */
class ShowMessageBoxTask implements Runnable, View.OnClickListener {
    final UnityBridge target;
    final String message;

    ShowMessageBoxTask(UnityBridge target, String message) {
        this.target = target;
        this.message = message;
    }

    @Override
    public void run() {
        // The task itself is the OK listener; the dialog needs the UI thread.
        AppUtils.showDialog(UnityPlayer.currentActivity, AppUtils.getAppLabel(UnityPlayer.currentActivity), message, "OK", this);
    }

    @Override
    public void onClick(View view) {
        // OK only dismisses; no callback is answered.
        AppUtils.dismissDialog();
    }
}
