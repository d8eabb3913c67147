/*
 * Holds one callback's id and payload until a thread runs it and passes them to the bridge's
 * callback.
 */
package app.billing;

import org.json.JSONObject;

/**
 * Delivers a callback to Unity on the handler's thread.
 */
class CallbackTask implements Runnable {
    final UnityBridge target;
    final int callbackId;
    final JSONObject data;

    CallbackTask(UnityBridge target, int callbackId, JSONObject data) {
        this.target = target;
        this.callbackId = callbackId;
        this.data = data;
    }

    @Override
    public void run() {
        // Null data becomes an empty string; otherwise Unity gets the JSON text.
        target.callback.onCallback(callbackId, data == null ? "" : data.toString());
    }
}
