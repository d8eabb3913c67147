/*
 * Handles the result of the remote config fetch. On success it forwards the config as a
 * Config.Update event, and when the agreement flow is on, it records whether the config enables
 * the consent window and signals initHandler. Both success and failure report the milliseconds
 * elapsed since host.startTime.
 */
package app.billing;

import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ConfigManager;

class RemoteConfigCallback implements ConfigManager.ConfigCallback {
    final GooglePlayPay host;

    RemoteConfigCallback(GooglePlayPay googlePlayPay) {
        this.host = googlePlayPay;
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        this.host.dispatchEvent("Config.Update", jSONObject);
        if (this.host.showAgreement) {
            try {
                // If the key is missing or not an int, agreementPending keeps its previous value,
                // and the signal below is still sent.
                this.host.agreementPending = jSONObject.getInt("gdpr_window_on") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The same "what" of 200 that TimeoutTask sends, so whichever arrives first drives
            // initHandler.
            Message message = Message.obtain();
            message.what = 200;
            this.host.initHandler.sendMessage(message);
        }
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Reports elapsed milliseconds; a start at 1000 and a success at 3500 gives 2500.
        hashMap.put("time", System.currentTimeMillis() - this.host.startTime);
        this.host.onEventSent("Firebase_Remote_GetSuccess", hashMap);
    }

    @Override
    public void onFailure() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("time", System.currentTimeMillis() - this.host.startTime);
        this.host.onEventSent("Firebase_Remote_GetFail", hashMap);
    }
}
