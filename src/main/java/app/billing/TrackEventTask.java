/*
 * Runnable that copies a JSON object string's top-level keys and values into a HashMap and reports
 * the event with that map to the bridge's onEventSent.
 */
package app.billing;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the event with the JSON object's keys and values as its parameters; bad JSON sends none.
 */
class TrackEventTask implements Runnable {
    final UnityBridge target;
    final String eventName;
    final String jsonStr;

    TrackEventTask(UnityBridge target, String eventName, String jsonStr) {
        this.target = target;
        this.eventName = eventName;
        this.jsonStr = jsonStr;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects and arrays go in as JSONObject or JSONArray values and are not
                // flattened.
                params.put(key, json.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached even after a JSONException, so an unparseable string still sends the
        // event, with an empty map.
        target.onEventSent(eventName, params);
    }
}
