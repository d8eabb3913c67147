/*
 * Forwards each lifecycle callback to the single bridge obtained in onCreate. Each one calls the
 * superclass first, so the Unity player sees the event before the bridge.
 */
package app.billing;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher activity: the Unity player, handing its lifecycle to the bridge.
 */
public class MainActivity extends UnityPlayerActivity {
    private GooglePlayPay bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bridge is set here, and every later callback dereferences it.
        bridge = UnityBridge.getInstance();
        bridge.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        bridge.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridge.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bridge.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bridge.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        bridge.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bridge.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back presses are left entirely to the bridge.
        bridge.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low-memory and configuration changes reach the bridge as runnables on the UI thread, not
        // as direct calls.
        runOnUiThread(new LowMemoryRunnable(bridge));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        runOnUiThread(new ConfigurationChangedRunnable(bridge));
    }
}
