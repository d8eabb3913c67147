// Stand-in for Unity's UnityPlayer (the host engine is not rebuilt): only the current activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
