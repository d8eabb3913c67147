/*
 * Message box whose text is "Version " followed by the package's versionName, read once in the
 * constructor from Unity's current activity. When the package is not found, the text is just that
 * prefix.
 */
package app.billing;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

/**
 * The message box giving the app's version name.
 */
class ShowAboutTask extends ShowMessageBoxTask {

    ShowAboutTask(UnityBridge target) {
        super(target, "Version " + versionName(UnityPlayer.currentActivity));
    }

    private static String versionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
