package app.config.vendor;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;

import org.json.JSONObject;

/**
 * On a successful fetch, whether or not new values were activated, sends every active remote config
 * value to the owner's current callback as strings; a failed one is ConfigFailureListener's.
 */
class ConfigCompleteListener implements OnCompleteListener<Boolean> {

    final GoogleConfig owner;

    ConfigCompleteListener(GoogleConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        if (!task.isSuccessful()) return;
        try {
            JSONObject json = new JSONObject();
            Map<String, FirebaseRemoteConfigValue> all = this.owner.remoteConfig.getAll();
            for (Map.Entry<String, FirebaseRemoteConfigValue> entry : all.entrySet()) {
                json.put(entry.getKey(), entry.getValue().asString());
            }
            if (this.owner.callback != null) {
                this.owner.callback.onSuccess(json);
            }
        } catch (Exception e) {
            // A JSON error means the callback is never called for this fetch.
            e.printStackTrace();
        }
    }
}
