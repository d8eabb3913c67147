/*
 * Holds one event's type and payload until a thread runs it and forwards them to the bridge's
 * callback.
 */
package app.billing;

import org.json.JSONObject;

/**
 * Delivers an event to Unity on the handler's thread.
 */
class EventTask implements Runnable {
    final UnityBridge target;
    final String eventType;
    final JSONObject data;

    EventTask(UnityBridge target, String eventType, JSONObject data) {
        this.target = target;
        this.eventType = eventType;
        this.data = data;
    }

    @Override
    public void run() {
        // Null data becomes an empty string, as in callbacks.
        target.callback.onEvent(eventType, data == null ? "" : data.toString());
    }
}
