package app.ads.config;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import ads.mediation.BaseAdManager;
import app.core.ads.config.AdNetworkConfig;

import org.json.JSONObject;

/**
 * Reads assets/AdConfig.json: "Placements" holds the interstitial show rules, and each network's
 * entry, found by its getName(), its ids and orders.
 */
public class AdConfig {

    private final static String TAG = "AdConfig";
    /**
     * Created on first call and reused afterwards.
     */
    private static AdConfig _instance;

    public JSONObject config;

    public static AdConfig getInstance() {
        if (_instance == null) {
            _instance = new AdConfig();
        }
        return _instance;
    }

    /**
     * appId is the JSON {"name": network, "appId": key} from initAd; the key becomes that network's
     * appKey. Runs before the networks' setActivity, so their settings are in place at init.
     */
    public void init(Activity activity, String appId, List<BaseAdManager> adList) {
        try {
            InputStream in = activity.getAssets().open("AdConfig.json");
            // The \A delimiter reads the whole file as one token. An empty file throws, which the
            // catch below logs, and then no network gets a config.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            // Null when the file has no "Placements" object.
            config = json.optJSONObject("Placements");

            // A non-JSON appId throws here, after config is set but before any network gets
            // adConfig.
            JSONObject key = new JSONObject(appId);
            for (BaseAdManager ad : adList) {
                // Every listed network gets a config; without an entry its ids are null and its
                // orders 0.
                AdNetworkConfig c = new AdNetworkConfig();
                JSONObject o = json.optJSONObject(ad.getName());
                if (o != null) {
                    c.appId = o.optString("appId", null);
                    c.appKey = o.optString("appKey", null);
                    c.bannerId = o.optString("bannerId", null);
                    c.interId = o.optString("interId", null);
                    c.rewardId = o.optString("rewardId", null);
                    c.nativeId = o.optString("nativeId", null);
                    c.bannerOrder = o.optInt("bannerOrder");
                    c.interOrder = o.optInt("interOrder");
                    c.videoOrder = o.optInt("videoOrder");
                    c.nativeOrder = o.optInt("nativeOrder");
                    c.floatOrder = o.optInt("floatOrder");
                    c.boxOrder = o.optInt("boxOrder");
                }
                // The key from initAd overrides the file's appKey, only for the network it names.
                if (ad.getName().equals(key.optString("name"))) {
                    c.appKey = key.optString("appId");
                }
                ad.adConfig = c;
            }
        } catch (Exception e) {
            // Errors are only logged; networks handled before the failure keep their configs.
            Log.e(TAG, "init", e);
        }
    }
}
