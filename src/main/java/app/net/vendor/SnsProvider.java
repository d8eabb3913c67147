package app.net.vendor;

import app.net.SnsManager;

import android.app.Activity;
import android.content.Intent;

/**
 * Default social provider; connect never answers and activity results are ignored.
 */
public class SnsProvider {

    protected Activity activity;

    /**
     * Must run before connect; subclasses use this activity.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    public String getName() {
        return "Base";
    }

    /**
     * A caller of this base connect never gets an answer, so it must not wait for one.
     */
    public void connect(SnsManager.SnsCallback callback) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
