/*
 * Checks that a first start-up with no stored consent shows the user-agreement dialog, and that
 * billing requests sent before it are answered at once with empty payloads while start-up itself
 * waits for Accept. Accepting stores the consent flag, then delivers the config answer and the
 * product price event.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One method only: it needs the bridge before its first start-up (billing not yet connected). */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayAgreementTest {
    @Test
    public void agreementByDefaultThenBillingAndConfig() {
        UnityHost unity = new UnityHost();
        BillingClient.addProductForTest("gem", "inapp", "$2.50", 2500000, "USD");
        // Sent before checkUpdate, so billing is not yet connected, and each of the requests with
        // ids 2, 3 and 4 is expected to get an empty answer.
        unity.bridge.requestPayment("{\"gem\":0}", "");
        unity.bridge.acknowledge("{\"storeID\":\"gem\",\"type\":0}", 2);
        unity.bridge.confirm("{\"storeID\":\"gem\"}", 3);
        unity.bridge.replyError("{\"storeID\":\"gem\"}", 4);
        FirebaseRemoteConfig.publishForTest("level", "3");
        unity.bridge.checkUpdate(1);
        UnityHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("2 ", "3 ", "4 "), unity.callbacks);
        assertEquals(List.of("Config.Update {\"level\":\"3\"}"), unity.events);
        // The published config has no gdpr_window_on key, so the dialog is shown by default, and
        // clicking Accept is what finishes start-up.
        GooglePlayPayTest.find(dialog.getWindow().getDecorView(), "Accept").performClick();
        UnityHost.idle();
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = unity.activity.getSharedPreferences("Native_Data", 0);
        assertEquals("true", prefs.getString("Has_Agree_UserAgreement", ""));
        assertEquals(List.of("2 ", "3 ", "4 ", "1 " + GooglePlayPayTest.CONFIG), unity.callbacks);
        assertEquals(List.of("Config.Update {\"level\":\"3\"}", "IAP.Update {\"gem\":\"$2.50\"}"), unity.events);
    }
}
