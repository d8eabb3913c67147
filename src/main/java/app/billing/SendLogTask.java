/*
 * Runnable that writes the JSON string to the Android info log under the tag UnityBridge and sends
 * it nowhere else.
 */
package app.billing;

import android.util.Log;

class SendLogTask implements Runnable {
    final UnityBridge target;
    final String jsonStr;

    SendLogTask(UnityBridge target, String jsonStr) {
        this.target = target;
        this.jsonStr = jsonStr;
    }

    @Override
    public void run() {
        Log.i("UnityBridge", jsonStr);
    }
}
