/*
 * Connects the Unity bridge to Google Play Billing, to Play Games sign-in and leaderboards, and to
 * the ad, analytics, remote-config and social managers. Startup goes through replyConfig, which
 * can hold back the config reply behind a user agreement and a two-second timer before billing
 * connects. Once the connection reports ready, the product list stored by onFailed is queried, and
 * the returned SkuDetails back every later purchase, history lookup and subscription check. A
 * purchase request records its callback id, SKU and type in shared fields. The single
 * BillingListener answers that callback after it consumes or acknowledges the purchase and passes
 * it through verifyPurchase.
 */
package app.billing;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

import app.ads.AdManager;
import app.analytics.AnalyticsManager;
import app.net.SnsManager;
import app.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayPay extends UnityBridge {
    private static final int RETRY_LIMIT = 200;
    /**
     * Request code for the Play Games sign-in intent; onActivityResult matches it to reopen the
     * leaderboard that was asked for before sign-in.
     */
    protected static final int REQUEST_SIGN_IN = 9001;
    protected static final int REQUEST_LEADERBOARD = 9004;
    /**
     * Sent as payType in the replies built here for purchases and subscription checks.
     */
    protected static final String PAY_TYPE = "googleplay";
    /**
     * Maps a leaderboard key from the game to a Play Games leaderboard id; while it is null,
     * onShowEvent submits nothing and onClose shows all leaderboards.
     */
    private JSONObject leaderboardIds;
    private BillingClient billingClient;
    /**
     * Set when the agreement must be shown; finishInitialize then leaves the reply to the
     * agreement path instead of starting billing.
     */
    boolean agreementPending;
    long startTime;
    /**
     * Every SkuDetails returned by a query, appended without removing duplicates; acknowledge,
     * confirm and replyError can only use SKUs found here.
     */
    private List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * SKUs passed to replyError so far; it only grows, so a later check also counts ownership of
     * any SKU checked earlier.
     */
    private List<SkuDetails> checkedSkuDetails = new ArrayList<>();
    boolean showAgreement;
    String orderId;
    private String notifyUrl;
    /**
     * Callback id of the purchase or history lookup in flight; BillingListener answers it, so a
     * second request made before the first finishes takes over the reply.
     */
    int pendingCallbackId;
    /**
     * SKU of the request in flight; onPurchaseHistoryResponse matches history records against it.
     */
    SkuDetails pendingSkuDetails;
    /**
     * True once onFailed has sent its queries, so onBillingSetupFinished does not send them again.
     */
    private boolean productsQueried;
    /**
     * Whether the billing connection is usable; every billing entry point answers null while it is
     * false.
     */
    private boolean billingReady;
    /**
     * Makes finishInitialize send its reply once, whichever caller reaches it first.
     */
    private boolean resultSent;
    /**
     * Last product JSON given to onFailed, kept so it can be queried once billing becomes ready.
     */
    private String pendingProductJson;
    /**
     * Leaderboard key from the last onClose, reused after sign-in completes.
     */
    private String pendingLeaderboardKey;
    /**
     * The type field of the last acknowledge recipe: 0 makes purchases consumed, 2 makes
     * ITEM_ALREADY_OWNED search subscription history, and any other value acknowledges.
     */
    private int purchaseType;
    /**
     * A replyError call arriving while this is true records its SKU and returns without a reply.
     */
    private boolean querying;
    Handler initHandler;
    private BillingListener billingListener;
    /**
     * Two-second timeout started by replyConfig when the agreement is shown; finishInitialize
     * cancels it.
     */
    private Timer timeoutTimer;

    // The vendor classes add themselves to their managers when loaded; nothing else loads them.
    static {
        String[] vendors = {"app.analytics.vendor.AdjustAnalytics", "app.analytics.vendor.FacebookAnalytics",
                "app.analytics.vendor.GoogleAnalytics", "app.config.vendor.GoogleConfig",
                "ads.mediation.AdmobAdManager", "ads.mediation.FacebookAdapter", "ads.mediation.IronSourceAdapter",
                "ads.mediation.AppLovinAdManager", "app.net.vendor.GoogleSns"};
        // Each class is loaded on its own, so a missing or failing vendor is only logged and the
        // rest still load; LinkageError also covers errors thrown by a static initializer.
        for (String vendor : vendors) {
            try {
                Class.forName(vendor);
            } catch (ClassNotFoundException | LinkageError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One BillingListener serves as both purchase listener and connection listener. The connection
     * result arrives later in onBillingSetupFinished, so billingReady is still false when this
     * returns.
     */
    final void startBillingConnection() {
        SnsManager.getInstance().init(UnityPlayer.currentActivity);
        this.billingListener = new BillingListener();
        this.billingClient = BillingClient.newBuilder(UnityPlayer.currentActivity).enablePendingPurchases().setListener(this.billingListener).build();
        this.billingClient.startConnection(this.billingListener);
    }

    /**
     * Only a meta-data int of 1 turns the agreement on; if the package lookup fails, showAgreement
     * keeps its previous value. Also clears leaderboardIds.
     */
    private void loadAgreementFlag() {
        try {
            ApplicationInfo applicationInfo = UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            this.showAgreement = applicationInfo.metaData.getInt("requset.agreement.show", 0) == 1;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        this.leaderboardIds = null;
    }

    /**
     * Fixed config with no auto login, type name googleplay and payments supported; on a JSON
     * error the partly filled object is returned.
     */
    @Override
    public JSONObject createConfigJson() {
        JSONObject result = null;

        try {
            result = new JSONObject();
            result.put("CanAutoLogin", false);
            result.put("TypeName", "googleplay");
            result.put("SupportPay", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Play Store page of the running app's own package.
     */
    @Override
    public String getMarketUrl() {
        return "https://play.google.com/store/apps/details?id=" + UnityPlayer.currentActivity.getPackageName();
    }

    /**
     * Linear search that returns the first SKU with this id, so duplicates from repeated queries
     * do no harm; null when no query returned that SKU.
     */
    private SkuDetails findSkuDetails(String storeID) {
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails.getSku().equals(storeID)) {
                    return skuDetails;
                }
            }
        }
        return null;
    }

    /**
     * True if the SKU has been passed to replyError at any time.
     */
    private boolean isSkuChecked(String storeID) {
        for (SkuDetails skuDetails : checkedSkuDetails) {
            if (skuDetails.getSku().equals(storeID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the startup wait; cancelling the timer first stops a pending timeout from running after
     * the reply.
     */
    void finishInitialize(int callbackId) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // Later calls return here, so the agreement dialog or config reply is never issued twice.
        if (resultSent) {
            return;
        }
        resultSent = true;

        // While the agreement is pending, AgreementAcceptedListener gets the same callback id and
        // the reply is not sent here.
        if (agreementPending) {
            AppUtils.checkUserAgreement(UnityPlayer.currentActivity, new AgreementAcceptedListener(this, callbackId));
        } else {
            startBillingConnection();
            super.replyConfig(callbackId);
        }
    }

    // The config reply, once the agreement is accepted.
    void resumeAction(int callbackId) {
        super.replyConfig(callbackId);
    }

    /**
     * Takes a JSON object that maps product id to type and queries the details of each product.
     * Example: {gem: 0, vip: 2} queries gem as INAPP and vip as SUBS; any type other than 2 counts
     * as in-app.
     */
    @Override
    public void onFailed(String productsJson) {
        // Stored before the readiness check so that onBillingSetupFinished can replay it once
        // connected.
        this.pendingProductJson = productsJson;
        if (!this.billingReady) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(productsJson);
            List<String> skuList = new ArrayList<>();
            List<String> subsList = new ArrayList<>();

            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                int type = jsonObject.getInt(key);
                if (type == 2) {
                    subsList.add(key);
                } else {
                    skuList.add(key);
                }
            }

            // One builder serves both queries, and build() runs after each setSkusList, so each
            // request carries its own list; results arrive in onSkuDetailsResponse.
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            this.billingClient.querySkuDetailsAsync(params.build(), this.billingListener);
            params.setSkusList(subsList).setType(BillingClient.SkuType.SUBS);
            this.billingClient.querySkuDetailsAsync(params.build(), this.billingListener);

            // Set only after both queries are sent; a JSON error leaves it false, so a later
            // successful setup retries the stored JSON.
            this.productsQueried = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a purchase from a recipe with storeID, type and an optional orderId plus
     * ext.notifyUrl. The answer comes later from onPurchasesUpdated, or null at once when the
     * purchase cannot start.
     */
    @Override
    public void acknowledge(String recipe, int callbackId) {
        Locale locale = Locale.getDefault();
        // When the default locale's country is BR, a notice dialog is shown instead,
        // PurchaseUnavailableListener gets the callback id, and billing is not touched.
        if (locale.getCountry().equalsIgnoreCase("BR")) {
            String title = "Info";
            String content = "Sorry, the purchase service is not available in your area.";
            String buttonName = "OK";
            AppUtils.showDialog(UnityPlayer.currentActivity, title, content, buttonName, new PurchaseUnavailableListener(this, callbackId));
            return;
        }

        if (!this.billingReady) {
            invokeCallback(callbackId, null);
            return;
        }
        // Stored before parsing so that BillingListener can answer this request.
        this.pendingCallbackId = callbackId;

        try {
            JSONObject root = new JSONObject(recipe);
            // Reset on each call, so a recipe without orderId sends verifyPurchase down the local
            // path instead of reusing an older server order.
            this.orderId = null;
            if (root.has("orderId")) {
                this.orderId = root.getString("orderId");
                // A recipe with orderId must also carry ext.notifyUrl; without it getJSONObject
                // throws and the caller gets null.
                this.notifyUrl = root.getJSONObject("ext").getString("notifyUrl");
            }
            this.purchaseType = root.getInt("type");
            String storeID = root.getString("storeID");
            this.pendingSkuDetails = findSkuDetails(storeID);
            if (this.pendingSkuDetails == null) {
                invokeCallback(callbackId, null);
                return;
            }

            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(this.pendingSkuDetails).build();
            // The outcome is delivered to BillingListener.onPurchasesUpdated.
            this.billingClient.launchBillingFlow(UnityPlayer.currentActivity, flowParams);
        } catch (JSONException e) {
            e.printStackTrace();
            invokeCallback(callbackId, null);
        }
    }

    /**
     * Looks up the recipe's SKU and queries in-app purchase history, leaving the answer to
     * PurchaseHistoryListener; orderId and purchaseType are not reset here, so the values from the
     * last acknowledge still apply.
     */
    @Override
    public void confirm(String recipe, int callbackId) {
        if (!this.billingReady) {
            invokeCallback(callbackId, null);
            return;
        }
        this.pendingCallbackId = callbackId;

        try {
            JSONObject data = new JSONObject(recipe);
            String storeID = data.getString("storeID");
            this.pendingSkuDetails = findSkuDetails(storeID);
            if (this.pendingSkuDetails == null) {
                invokeCallback(callbackId, null);
                return;
            }

            this.billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
            invokeCallback(callbackId, null);
        }
    }

    /**
     * If a Play Games account was saved before, the session is renewed silently and
     * SignInCompleteListener gets the result; with no saved account nothing happens.
     */
    @Override
    public void onRestart() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity);
        if (account != null) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
            GoogleSignInClient client = GoogleSignIn.getClient(UnityPlayer.currentActivity, options);
            client.silentSignIn().addOnCompleteListener(UnityPlayer.currentActivity, new SignInCompleteListener(this));
        }
    }

    /**
     * Startup entry: it reads the agreement flag, starts analytics and the remote config fetch,
     * then either replies at once or waits for the agreement.
     */
    @Override
    public void replyConfig(final int callbackId) {
        loadAgreementFlag();

        AnalyticsManager.getInstance().initAnalytics(UnityPlayer.currentActivity, "GooglePlay");
        this.startTime = System.currentTimeMillis();

        ConfigManager.getInstance().init(UnityPlayer.currentActivity);
        ConfigManager.getInstance().fetchConfig(new RemoteConfigCallback(this));

        // With the agreement on, the reply is held back: InitHandler keeps the callback id,
        // TimeoutTask is scheduled for 2000 ms, and resultSent is reset so finishInitialize can
        // send the reply once.
        if (this.showAgreement) {
            this.agreementPending = true;
            this.resultSent = false;
            this.initHandler = new InitHandler(this, callbackId);
            this.timeoutTimer = new Timer();
            this.timeoutTimer.schedule(new TimeoutTask(this), 2000L);
        } else {
            this.startBillingConnection();
            super.replyConfig(callbackId);
        }
    }

    /**
     * Shows the banner ad with BannerAdListener; the key is not used.
     */
    @Override
    public void onDismiss(String key) {
        AdManager.getInstance().showBanner(new BannerAdListener(this));
    }

    /**
     * Forwards the event unchanged to analytics; verifyPurchase also reports iap_success through
     * here.
     */
    @Override
    public void onEventSent(String event, HashMap<String, Object> params) {
        AnalyticsManager.getInstance().reportEvent(event, params);
    }

    /**
     * Hides the banner shown by onDismiss.
     */
    @Override
    public void onPause() {
        AdManager.getInstance().hideBanner();
    }

    /**
     * Shows an interstitial; lastProgress and callbackId travel with InterstitialAdListener for
     * its reply.
     */
    @Override
    public void onLoadFailed(String key, int lastProgress, int callbackId) {
        AdManager.getInstance().showInter(key, new InterstitialAdListener(this, lastProgress, callbackId));
    }

    /**
     * Shows a rewarded video; lastProgress and callbackId travel with RewardVideoListener.
     */
    @Override
    public void onProgress(String key, int lastProgress, int callbackId) {
        AdManager.getInstance().showVideo(key, new RewardVideoListener(this, lastProgress, callbackId));
    }

    @Override
    public void onBannerShown(String ad, ViewGroup banner) {
        AdManager.getInstance().showBox(banner, new SilentJsonCallback(this));
    }

    @Override
    public void onBannerHidden(String ad, ViewGroup banner) {
        AdManager.getInstance().showFloat(banner, new SilentJsonListener(this));
    }

    /**
     * Submits a score only when an account exists and id is mapped; score must be a decimal
     * integer, or Long.parseLong throws NumberFormatException.
     */
    @Override
    public void onShowEvent(String id, String score) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity);
        if (account == null) {
            return;
        }

        if (this.leaderboardIds != null && this.leaderboardIds.has(id)) {
            Games.getLeaderboardsClient(UnityPlayer.currentActivity, account).submitScore(this.leaderboardIds.optString(id), Long.parseLong(score));
        }
    }

    @Override
    public void onStop() {
        AdManager.getInstance().hideNative();
    }

    /**
     * Ignores the key and reports whether a rewarded video is ready.
     */
    @Override
    public boolean isSupported(String key) {
        return AdManager.getInstance().isVideoReady();
    }

    /**
     * Initializes ads as IronSource, using the app key from the manifest meta-data.
     */
    @Override
    public void onStart() {
        String ironKey = "";
        try {
            ApplicationInfo info = UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            ironKey = info.metaData.getString("ironsource.app.key");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("name", "IronSource");
            obj.put("appId", ironKey);
            AdManager.getInstance().initAd(UnityPlayer.currentActivity, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every activity result also goes on to SnsManager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from sign-in with an account reopens the leaderboard asked for before sign-in.
        if ((requestCode == REQUEST_SIGN_IN) && (GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity) != null))
            this.onClose(this.pendingLeaderboardKey);
        SnsManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Subscription check for one SKU that replies with payType and IsAvailable, which is true when
     * any owned subscription's SKU has been checked here. Example: after checks for vip_a and then
     * vip_b, owning only vip_a still gives true on the vip_b check.
     */
    @Override
    public void replyError(String params, int callbackId) {
        if (!this.billingReady) {
            invokeCallback(callbackId, null);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            String storeID = jsonObject.getString("storeID");
            this.pendingSkuDetails = findSkuDetails(storeID);
            if (this.pendingSkuDetails == null) {
                invokeCallback(callbackId, null);
                return;
            }

            // Added before the ownership check and never removed.
            this.checkedSkuDetails.add(this.pendingSkuDetails);
            if (this.querying) {
                return;
            }
            this.querying = true;

            // queryPurchases returns synchronously, so the reply is sent before this method
            // returns.
            Purchase.PurchasesResult result = this.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> purchases = result.getPurchasesList();
            JSONObject root = new JSONObject();
            root.put("payType", PAY_TYPE);
            boolean isAvailable = false;
            // The OR keeps the result true once any owned subscription matches.
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    isAvailable |= this.isSkuChecked(purchase.getSku());
                }
            }

            root.put("IsAvailable", isAvailable);
            this.querying = false;
            super.invokeCallback(callbackId, root);
        } catch (JSONException e) {
            e.printStackTrace();
            invokeCallback(callbackId, null);
        }
    }

    /**
     * Final step of a purchase. Without orderId the callback is answered here and an iap_success
     * event is logged; with orderId the purchase goes to notifyUrl and PurchaseVerifyCallback gets
     * it.
     */
    private void verifyPurchase(String orderData, String signData) {
        // A null purchase JSON or signature answers the pending callback with null.
        if ((orderData == null) || (signData == null)) {
            this.invokeCallback(this.pendingCallbackId, null);
            return;
        }

        if (this.orderId == null) {
            JSONObject specialData = new JSONObject();
            try {
                specialData.put("payType", PAY_TYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.invokeCallback(this.pendingCallbackId, specialData);

            try {
                JSONObject iapData = new JSONObject();
                // Converts price micros to units: 1990000 micros gives 1.99.
                iapData.put("amount", this.pendingSkuDetails.getPriceAmountMicros() / 1000000.0);
                iapData.put("currency", this.pendingSkuDetails.getPriceCurrencyCode());
                // The event's orderId is the current time in milliseconds.
                iapData.put("orderId", System.currentTimeMillis() + "");

                HashMap<String, Object> params = new HashMap<>();
                params.put("iap", iapData.toString());
                this.onEventSent("iap_success", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            // The server receives OrderID, the purchase's original JSON as Purchase, and its
            // signature as Sign.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OrderID", this.orderId);
            jsonObject.put("Purchase", orderData);
            jsonObject.put("Sign", signData);
            AppUtils.postJsonAsync(this.notifyUrl, jsonObject, "UTF-8", new PurchaseVerifyCallback(this));
        } catch (Exception e) {
            e.printStackTrace();

            super.invokeCallback(this.pendingCallbackId, null);
        }
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance().hideFloat();
    }

    /**
     * Passes the data to SnsManager.connect; ResponseCallback holds the callback id for the reply.
     */
    @Override
    public void replyCancel(String data, int callbackId) {
        SnsManager.getInstance().connect(data, new ResponseCallback(this, callbackId));
    }

    @Override
    public void onBannerLoaded(String key, ViewGroup parentView) {
        AdManager.getInstance().showNative(parentView, new NoOpAdListener(this));
    }

    @Override
    public void onResume() {
        AdManager.getInstance().hideBox();
    }

    /**
     * Opens a leaderboard, signing in first when there is no account; the key is stored so that
     * onActivityResult can come back here after sign-in.
     */
    @Override
    public void onClose(String identify) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity);
        this.pendingLeaderboardKey = identify;

        if (account == null) {
            GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
            GoogleSignInClient client = GoogleSignIn.getClient(UnityPlayer.currentActivity, options);
            Intent signInIntent = client.getSignInIntent();
            // The result arrives in onActivityResult with REQUEST_SIGN_IN.
            UnityPlayer.currentActivity.startActivityForResult(signInIntent, REQUEST_SIGN_IN);
        } else {
            // A key found in leaderboardIds opens that board; any other key opens the list of all
            // leaderboards.
            if (this.leaderboardIds != null && this.leaderboardIds.has(identify)) {
                Task<Intent> task = Games.getLeaderboardsClient(UnityPlayer.currentActivity, account).getLeaderboardIntent(this.leaderboardIds.optString(identify));
                task.addOnSuccessListener(new LeaderboardIntentListener(this));
            } else {
                Task<Intent> task = Games.getLeaderboardsClient(UnityPlayer.currentActivity, account).getAllLeaderboardsIntent();
                task.addOnSuccessListener(new AllLeaderboardsIntentListener(this));
            }
        }
    }

    /**
     * One object serves every billing callback, and its purchase handlers read the outer class's
     * shared pending fields, so they expect one purchase or lookup in flight at a time.
     */
    private class BillingListener implements ConsumeResponseListener,
            PurchasesUpdatedListener, SkuDetailsResponseListener, PurchaseHistoryResponseListener,
            BillingClientStateListener, AcknowledgePurchaseResponseListener {

        @Override
        public void onBillingServiceDisconnected() {
            // Nothing reconnects here; billing calls answer null until a new connection succeeds.
            GooglePlayPay.this.billingReady = false;
        }

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            // Any code other than OK leaves billing unusable.
            GooglePlayPay.this.billingReady = result.getResponseCode() == BillingClient.BillingResponseCode.OK;

            // Replays a product list that arrived before the connection was ready, unless it has
            // already been queried.
            if (GooglePlayPay.this.billingReady && !GooglePlayPay.this.productsQueried && (GooglePlayPay.this.pendingProductJson != null) && !GooglePlayPay.this.pendingProductJson.isEmpty()) {
                GooglePlayPay.this.onFailed(GooglePlayPay.this.pendingProductJson);
            }
        }

        /**
         * Consume and acknowledge results are ignored; the reply does not wait for them.
         */
        @Override
        public void onConsumeResponse(BillingResult result, String purchaseToken) {
        }

        /**
         * Looks for the first history record whose SKU matches the pending SKU, consumes it for
         * type 0 or acknowledges it otherwise, then verifies it. No match, a failed query or an
         * empty list answers null.
         */
        @Override
        public void onPurchaseHistoryResponse(BillingResult result, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
            if ((result.getResponseCode() == BillingClient.BillingResponseCode.OK) && (purchaseHistoryRecordList != null) && (purchaseHistoryRecordList.size() > 0)) {
                for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {
                    if (record.getSku().equals(GooglePlayPay.this.pendingSkuDetails.getSku())) {
                        if (GooglePlayPay.this.purchaseType == 0) {
                            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(record.getPurchaseToken()).build();
                            GooglePlayPay.this.billingClient.consumeAsync(params, GooglePlayPay.this.billingListener);
                        } else {
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(record.getPurchaseToken()).build();
                            GooglePlayPay.this.billingClient.acknowledgePurchase(params, GooglePlayPay.this.billingListener);
                        }

                        // Verification starts without waiting for the consume or acknowledge call
                        // to finish.
                        GooglePlayPay.this.verifyPurchase(record.getOriginalJson(), record.getSignature());
                        return;
                    }
                }
            }
            GooglePlayPay.super.invokeCallback(GooglePlayPay.this.pendingCallbackId, null);
        }

        @Override
        public void onAcknowledgePurchaseResponse(BillingResult result) {
        }

        /**
         * Handles the launchBillingFlow outcome; each verified purchase answers the same pending
         * callback id.
         */
        @Override
        public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
            if ((result.getResponseCode() == BillingClient.BillingResponseCode.OK) && (purchases != null) && (purchases.size() > 0)) {
                for (Purchase purchase : purchases) {
                    // Purchases that are pending or already acknowledged are skipped here.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                        if (GooglePlayPay.this.purchaseType == 0) {
                            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            GooglePlayPay.this.billingClient.consumeAsync(params, GooglePlayPay.this.billingListener);
                        } else {
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            GooglePlayPay.this.billingClient.acknowledgePurchase(params, GooglePlayPay.this.billingListener);
                        }

                        GooglePlayPay.this.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
                    }
                }
            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // ITEM_ALREADY_OWNED searches history of the matching kind, subscriptions for type
                // 2 and in-app items otherwise, so that onPurchaseHistoryResponse can finish the
                // owned item.
                if (GooglePlayPay.this.purchaseType == 2) {
                    GooglePlayPay.this.billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, this);
                } else {
                    GooglePlayPay.this.billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, this);
                }
            } else {
                // Any other response code, such as a user cancel, answers null.
                GooglePlayPay.super.invokeCallback(GooglePlayPay.this.pendingCallbackId, null);
            }
        }

        /**
         * Appends each returned SKU and sends IAP.Update with a map from SKU id to formatted
         * price, one event per query, so a product list with both kinds gives two events. An empty
         * or failed result sends nothing.
         */
        @Override
        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
            if ((result.getResponseCode() == BillingClient.BillingResponseCode.OK) && (skuDetailsList != null) && (skuDetailsList.size() > 0))
                try {
                    JSONObject map = new JSONObject();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        GooglePlayPay.this.skuDetailsList.add(skuDetails);
                        map.put(skuDetails.getSku(), skuDetails.getPrice());
                    }
                    GooglePlayPay.super.dispatchEvent("IAP.Update", map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }
}
