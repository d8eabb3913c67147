/*
 * Drives the Google Play bridge through a UnityHost and checks the strings it sends back.
 * Callbacks are recorded as the request id, a space and a JSON payload that is empty on failure,
 * and events as a name, a space and a payload. Start-up through checkUpdate may show the agreement
 * dialog, purchases go through acknowledge, and ownership checks go through confirm. Some
 * purchases are verified by a local HTTP server before the success answer. Every test resets
 * billing, remote-config and sign-in state first and clears the recorded output.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {
    /**
     * Answer to checkUpdate once start-up has finished; the agreement test uses it too.
     */
    static final String CONFIG = "{\"Config\":{\"CanAutoLogin\":false,\"TypeName\":\"googleplay\",\"SupportPay\":true}}";
    /**
     * Successful purchase answer for request id 7, which is the id buy() uses.
     */
    static final String PAID = "7 {\"payType\":\"googleplay\"}";
    /**
     * Prefix of a gem purchase recipe: callers append the type number and the closing brace, e.g.
     * GEM + "0}" for a consumed purchase.
     */
    static final String GEM = "{\"storeID\":\"gem\",\"type\":";
    /**
     * Saved default locale, restored after each test because purchaseRefusedInBrazil changes it.
     */
    private final Locale locale = Locale.getDefault();
    private UnityHost unity;

    @Before
    public void setUp() {
        BillingClient.resetForTest();
        FirebaseRemoteConfig.resetForTest();
        GoogleSignIn.signOutForTest();
        unity = new UnityHost();
        clear();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private void clear() {
        unity.callbacks.clear();
        unity.events.clear();
        FirebaseAnalytics.logged.clear();
        AppEventsLogger.logged.clear();
        Adjust.logged.clear();
    }

    /** Start-up (the config turns the agreement off), then the products gem (inapp) and vip (subs). */
    private void shop() {
        // With gdpr_window_on off, start-up finishes without a dialog, so billing is ready for the
        // product request.
        FirebaseRemoteConfig.publishForTest("gdpr_window_on", "0");
        unity.bridge.checkUpdate(0);
        UnityHost.idle();
        BillingClient.addProductForTest("gem", "inapp", "$4.99", 4990000, "USD");
        BillingClient.addProductForTest("vip", "subs", "$4.00", 4000000, "USD");
        // The numbers match the type field of purchase recipes: gem (inapp) is 0 and vip (subs) is
        // 2.
        unity.bridge.requestPayment("{\"gem\":0,\"vip\":2}", "");
        UnityHost.idle();
        // Drops the start-up callback and the price events, so tests see only their own output.
        clear();
    }

    /**
     * Sends a recipe as request 7, blocks until one new callback arrives and returns it. Waiting
     * on the count rather than idling the looper also covers answers that come after a server
     * round trip on another thread.
     */
    private String buy(String recipe) throws InterruptedException {
        int n = unity.callbacks.size();
        unity.bridge.acknowledge(recipe, 7);
        UnityHost.await(() -> unity.callbacks.size() > n);
        return unity.callbacks.get(n);
    }

    /**
     * Asks whether sku is owned, as request 8, and returns the last callback after idling; an
     * empty payload means not owned.
     */
    private String owned(String sku) {
        unity.bridge.confirm("{\"storeID\":\"" + sku + "\"}", 8);
        UnityHost.idle();
        return unity.callbacks.get(unity.callbacks.size() - 1);
    }

    /**
     * Arms a gem purchase and buys it with order id o-1 and the given notify URL in ext, so the
     * purchase is posted to that URL before the answer.
     */
    private String verifiedBy(String url) throws InterruptedException {
        BillingClient.armPurchaseForTest("gem");
        return buy(GEM + "0,\"orderId\":\"o-1\",\"ext\":{\"notifyUrl\":\"" + url + "\"}}");
    }

    /**
     * Request code of the latest activity started for a result, which tells which sign-in or
     * leaderboard screen the bridge opened.
     */
    private int nextRequestCode() {
        return shadowOf(unity.activity).getNextStartedActivityForResult().requestCode;
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; returns null
     * when no view matches, and the loop does nothing for views that are not groups.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void startUpWithoutAgreementWhenConfigTurnsItOff() {
        FirebaseRemoteConfig.publishForTest("gdpr_window_on", "0");
        unity.bridge.checkUpdate(1);
        // Nothing yet, because the answer to checkUpdate arrives only after the main looper runs.
        assertEquals(List.of(), unity.callbacks);
        UnityHost.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("Config.Update {\"gdpr_window_on\":\"0\"}"), unity.events);
        assertEquals(List.of("1 " + CONFIG), unity.callbacks);
        assertTrue(Adjust.logged.contains("onCreate adjust-app-token production"));
        assertTrue(FirebaseAnalytics.logged.contains("setUserProperty Is_PreLoad false"));
        assertTrue(FirebaseAnalytics.logged.stream().anyMatch(s -> s.startsWith("logEvent Firebase_Remote_GetSuccess Bundle[{time=")));
        assertTrue(AppEventsLogger.logged.stream().anyMatch(s -> s.startsWith("logEvent Firebase_Remote_GetSuccess")));
    }

    @Test
    public void startUpShowsAgreementAfterTwoSecondsWhenConfigFetchFails() throws InterruptedException {
        FirebaseRemoteConfig.publishForTest("gdpr_window_on", "0");
        // With the fetch failing, the published value never applies, so the dialog appears anyway,
        // but only after at least two seconds.
        FirebaseRemoteConfig.failFetchForTest();
        long start = System.currentTimeMillis();
        unity.bridge.checkUpdate(1);
        UnityHost.idle();
        assertNull(ShadowDialog.getLatestDialog());
        UnityHost.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(List.of(), unity.callbacks);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Accept").performClick();
        UnityHost.idle();
        assertEquals(List.of("1 " + CONFIG), unity.callbacks);
        assertEquals(List.of(), unity.events);
        assertTrue(FirebaseAnalytics.logged.stream().anyMatch(s -> s.startsWith("logEvent Firebase_Remote_GetFail")));
        assertFalse(FirebaseAnalytics.logged.stream().anyMatch(s -> s.startsWith("logEvent Firebase_Remote_GetSuccess")));
    }

    @Test
    public void startUpSkipsAgreementAlreadyAccepted() {
        // The stored consent wins even though the config below asks for the window.
        unity.activity.getSharedPreferences("Native_Data", 0).edit().putString("Has_Agree_UserAgreement", "true").commit();
        FirebaseRemoteConfig.publishForTest("gdpr_window_on", "1");
        unity.bridge.checkUpdate(1);
        UnityHost.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("1 " + CONFIG), unity.callbacks);
    }

    @Test
    public void productsSendPricesOfBothTypes() {
        shop();
        // none is not in the catalogue and yields no event, and the expected events are the same
        // with the op argument set.
        unity.bridge.requestPayment("{\"gem\":0,\"vip\":2,\"none\":1}", "op");
        UnityHost.idle();
        assertEquals(List.of("IAP.Update {\"gem\":\"$4.99\"}", "IAP.Update {\"vip\":\"$4.00\"}"), unity.events);
    }

    @Test
    public void purchaseConsumesAndAnswersLocally() throws InterruptedException {
        shop();
        BillingClient.armPurchaseForTest("gem");
        // Type 0 is consumed after payment, so the later ownership check answers empty.
        assertEquals(PAID, buy(GEM + "0}"));
        // Revenue 4.99 comes from the catalogue price of 4990000 micro-units; the order id is left
        // unchecked.
        assertTrue(Adjust.logged.stream().anyMatch(s -> s.startsWith("trackEvent adjust-iap-token revenue=4.99 USD orderId=")));
        assertTrue(FirebaseAnalytics.logged.stream().anyMatch(s -> s.startsWith("logEvent iap_success")));
        assertEquals("8 ", owned("gem"));
    }

    @Test
    public void purchaseBranches() throws InterruptedException {
        shop();
        BillingClient.armPurchaseForTest("gem");
        // Type 1 is kept after payment, so gem stays owned and confirm reports payType.
        assertEquals(PAID, buy(GEM + "1}"));
        assertEquals("8 {\"payType\":\"googleplay\"}", owned("gem"));
        // already owned: found in the inapp history, then consumed
        assertEquals(PAID, buy(GEM + "0}"));
        assertEquals("8 ", owned("gem"));
        // vip was never armed or owned, so this subscription purchase fails.
        assertEquals("7 ", buy("{\"storeID\":\"vip\",\"type\":2}"));
        BillingClient.addOwnedPurchaseForTest("vip", "subs");
        // An owned subscription found by the purchase is answered as success.
        assertEquals(PAID, buy("{\"storeID\":\"vip\",\"type\":2}"));
        assertEquals("7 ", buy("{\"storeID\":\"coin\",\"type\":0}"));
        // Nothing is armed and gem was consumed, so an order id alone fails.
        assertEquals("7 ", buy(GEM + "0,\"orderId\":\"o-2\"}"));
        // A recipe that is not JSON is answered with an empty payload.
        assertEquals("7 ", buy("not json"));
    }

    @Test
    public void purchaseVerifiedByServer() throws Exception {
        shop();
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = UnityHost.serve(200, "1", received);
        try {
            assertEquals(PAID, verifiedBy(UnityHost.url(server, "/verify")));
            // The host records each request as method, path, content type and body joined by
            // spaces; Purchase sits in the body as a nested JSON string.
            String head = "POST /verify application/json ";
            assertTrue(received.get(0).startsWith(head));
            JSONObject body = new JSONObject(received.get(0).substring(head.length()));
            JSONObject purchase = new JSONObject(body.getString("Purchase"));
            assertEquals("o-1", body.getString("OrderID"));
            assertEquals("gem", purchase.getString("productId"));
            assertEquals("signature-" + purchase.getString("purchaseToken"), body.getString("Sign"));
            // Awaited because the revenue event may be logged after the answer; it carries order
            // id o-1 from the recipe.
            UnityHost.await(() -> Adjust.logged.contains("trackEvent adjust-iap-token revenue=4.99 USD orderId=o-1"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void purchaseFailsWhenServerRejectsErrsOrIsGone() throws Exception {
        shop();
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        // A body of 0 is a rejection, status 500 is an error, and a stopped server is a failed
        // connection; each must end in an empty answer.
        HttpServer rejects = UnityHost.serve(200, "0", received);
        HttpServer errs = UnityHost.serve(500, "1", received);
        HttpServer gone = UnityHost.serve(200, "1", received);
        String goneUrl = UnityHost.url(gone, "/");
        gone.stop(0);
        try {
            assertEquals("7 ", verifiedBy(UnityHost.url(rejects, "/")));
            assertEquals("7 ", verifiedBy(UnityHost.url(errs, "/")));
            assertEquals("7 ", verifiedBy(goneUrl));
            // Only the two live servers saw a request.
            assertEquals(2, received.size());
        } finally {
            rejects.stop(0);
            errs.stop(0);
        }
    }

    @Test
    public void purchaseRefusedInBrazil() {
        shop();
        // With pt-BR as the default locale, the purchase is refused by a dialog before any answer
        // is sent.
        Locale.setDefault(new Locale("pt", "BR"));
        BillingClient.armPurchaseForTest("gem");
        unity.bridge.acknowledge(GEM + "0}", 7);
        UnityHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertNotNull(find(root, "Sorry, the purchase service is not available in your area."));
        assertEquals(List.of(), unity.callbacks);
        find(root, "OK").performClick();
        UnityHost.idle();
        assertFalse(dialog.isShowing());
        // Request 7 gets its empty answer only when OK closes the dialog.
        assertEquals(List.of("7 "), unity.callbacks);
        // gem is not reported as owned after the refusal.
        assertEquals("8 ", owned("gem"));
    }

    @Test
    public void ownedCheckFindsOnlyOwnedProducts() {
        shop();
        assertEquals("8 ", owned("gem"));
        BillingClient.addOwnedPurchaseForTest("gem", "inapp");
        // An owned inapp purchase of the product turns the answer into payType.
        assertEquals("8 {\"payType\":\"googleplay\"}", owned("gem"));
        assertEquals("8 ", owned("coin"));
    }

    @Test
    public void subscriptionCheckTellsIfAvailable() {
        shop();
        // replyError with a storeID works as a subscription check: false before vip is owned, true
        // after, and an empty payload for an unknown product, all in request order.
        unity.bridge.replyError("{\"storeID\":\"vip\"}", 9);
        BillingClient.addOwnedPurchaseForTest("vip", "subs");
        unity.bridge.replyError("{\"storeID\":\"vip\"}", 9);
        unity.bridge.replyError("{\"storeID\":\"coin\"}", 9);
        UnityHost.idle();
        assertEquals(List.of("9 {\"payType\":\"googleplay\",\"IsAvailable\":false}",
                "9 {\"payType\":\"googleplay\",\"IsAvailable\":true}", "9 "), unity.callbacks);
    }

    @Test
    public void snsLoginAnswersSignedInAccount() {
        shop();
        GoogleSignIn.signInForTest("g1", "Ann");
        // With an account already signed in, the Google request is answered with its id and name.
        unity.bridge.replyCancel("Google", 3);
        UnityHost.idle();
        assertEquals(List.of("3 {\"id\":\"g1\",\"name\":\"Ann\"}"), unity.callbacks);
    }

    @Test
    public void snsLoginSignsInFirst() {
        shop();
        unity.bridge.replyCancel("Google", 3);
        UnityHost.idle();
        // Not signed in, so the bridge starts the sign-in screen with request code 9002 and holds
        // the answer.
        assertEquals(9002, nextRequestCode());
        assertEquals(List.of(), unity.callbacks);
        // A cancelled sign-in answers request 3 with an empty payload.
        unity.bridge.onActivityResult(9002, Activity.RESULT_CANCELED, new Intent());
        unity.bridge.replyCancel("Google", 4);
        UnityHost.idle();
        assertEquals(9002, nextRequestCode());
        GoogleSignIn.signInForTest("g1", "Ann");
        // A successful result answers the pending request 4 with the signed-in account.
        unity.bridge.onActivityResult(9002, Activity.RESULT_OK, new Intent());
        UnityHost.idle();
        assertEquals(List.of("3 ", "4 {\"id\":\"g1\",\"name\":\"Ann\"}"), unity.callbacks);
    }

    @Test
    public void leaderboardsSignInFirst() {
        unity.bridge.signIn();
        UnityHost.idle();
        // Leaderboards need an account, so sign-in (9001) is started first.
        assertEquals(9001, nextRequestCode());
        unity.bridge.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        UnityHost.idle();
        assertNull(shadowOf(unity.activity).getNextStartedActivityForResult());
        GoogleSignIn.signInForTest("g1", "Ann");
        unity.bridge.onActivityResult(9001, Activity.RESULT_OK, null);
        UnityHost.idle();
        // After a successful sign-in, the leaderboard screen opens with request code 9004; a
        // cancel opened nothing.
        assertEquals(9004, nextRequestCode());
    }

    @Test
    public void leaderboardsOpenWhenSignedInAndRestartSignsInSilently() {
        GoogleSignIn.signInForTest("g1", "Ann");
        unity.bridge.onClose("level");
        UnityHost.idle();
        // Already signed in, so onClose opens the leaderboard screen at once, while onRestart
        // below starts no screen and sends no callback.
        assertEquals(9004, nextRequestCode());
        unity.bridge.onRestart();
        UnityHost.idle();
        assertNull(shadowOf(unity.activity).getNextStartedActivityForResult());
        assertEquals(List.of(), unity.callbacks);
    }

    @Test
    public void logoutSendsEvent() {
        unity.bridge.logout();
        // Recorded before any idle, as the call is made on the main thread.
        assertEquals(List.of("User.Logout "), unity.events);
    }
}
