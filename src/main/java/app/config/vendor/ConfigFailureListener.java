/*
 * Relays a failed remote config fetch to the owner's callback as onFailure and drops the
 * exception; nothing happens when no callback has been set.
 */
package app.config.vendor;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class ConfigFailureListener implements OnFailureListener {

    final GoogleConfig owner;

    ConfigFailureListener(GoogleConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        if (this.owner.callback != null) {
            this.owner.callback.onFailure();
        }
    }
}
