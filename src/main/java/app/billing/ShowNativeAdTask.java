package app.billing;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

/**
 * Adds a container at the bottom of the activity and has the channel show the ad in it: adType 0
 * native, 1 box, 2 float.
 */
class ShowNativeAdTask implements Runnable {
    final UnityBridge target;
    final String scene;
    final int callbackId;
    final int adType;

    ShowNativeAdTask(UnityBridge target, String scene, int callbackId, int adType) {
        this.target = target;
        this.scene = scene;
        this.callbackId = callbackId;
        this.adType = adType;
    }

    @Override
    public void run() {
        FrameLayout container = new FrameLayout(UnityPlayer.currentActivity);
        // Each run adds a new full-width container at the bottom over the Unity view, as tall as
        // its content.
        UnityPlayer.currentActivity.addContentView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Any adType other than 0, 1 or 2 still adds the empty container but shows nothing in it.
        if (adType == 0) {
            target.onBannerLoaded(scene, container);
        } else if (adType == 1) {
            target.onBannerShown(scene, container);
        } else if (adType == 2) {
            target.onBannerHidden(scene, container);
        }
    }
}
