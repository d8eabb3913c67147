/*
 * Runnable that passes an event name and an already built parameter map straight to the bridge's
 * onEventSent, with no parsing.
 */
package app.billing;

import java.util.HashMap;

class TrackEventMapTask implements Runnable {
    final UnityBridge target;
    final String eventName;
    final HashMap<String, Object> params;

    TrackEventMapTask(UnityBridge target, String eventName, HashMap<String, Object> params) {
        this.target = target;
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public void run() {
        target.onEventSent(eventName, params);
    }
}
