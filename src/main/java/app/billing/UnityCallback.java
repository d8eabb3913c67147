package app.billing;

/**
 * Implemented on the Unity side; the bridge answers calls through it (setCallback, id 1).
 */
public interface UnityCallback {
    /**
     * callbackId is the id Unity sent with its call.
     */
    void onCallback(int callbackId, String data);

    /**
     * data is the event's JSON, or an empty string when there is none.
     */
    void onEvent(String eventType, String data);
}
