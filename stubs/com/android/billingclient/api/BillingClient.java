// Stand-in for Play Billing's BillingClient (SkuDetails API): an in-memory store only the ...ForTest setters fill; answers on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every client shares these static lists, so purchases and armed flows carry over between tests
 * until resetForTest clears them.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<String> armed = new ArrayList<>();
    private final PurchasesUpdatedListener listener;

    public static void addProductForTest(String sku, String type, String price, long priceMicros, String currency) {
        products.add(new SkuDetails(sku, type, price, priceMicros, currency));
    }

    /** The next billing flow for sku (one per call) ends in a purchase. */
    public static void armPurchaseForTest(String sku) {
        armed.add(sku);
    }

    public static void addOwnedPurchaseForTest(String sku, String type) {
        owned.add(new Purchase(sku, type));
    }

    public static void resetForTest() {
        products.clear();
        owned.clear();
        armed.clear();
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here, and build() checks nothing, whereas Play Billing's build() throws
         * when pending purchases are not enabled or no listener is set.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener l) {
        // Always finishes with OK here and never calls onBillingServiceDisconnected; the real
        // client binds to the Play service and can fail.
        post(() -> l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails d : products) {
            if (d.type.equals(params.type) && params.skus.contains(d.getSku())) found.add(d);
        }
        post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /**
     * Returns nothing and shows no purchase screen, unlike Play Billing, which returns a
     * BillingResult; an sku that is not armed ends as USER_CANCELED.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        int code = BillingResponseCode.USER_CANCELED;
        List<Purchase> purchases = null;
        if (find(sku, null) != null) {
            code = BillingResponseCode.ITEM_ALREADY_OWNED;
        } else if (armed.remove(sku)) {
            Purchase purchase = new Purchase(sku, params.skuDetails.type);
            owned.add(purchase);
            purchases = Collections.singletonList(purchase);
            code = BillingResponseCode.OK;
        }
        BillingResult result = new BillingResult(code);
        List<Purchase> answer = purchases;
        post(() -> listener.onPurchasesUpdated(result, answer));
    }

    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase p : ofType(type)) records.add(new PurchaseHistoryRecord(p));
        post(() -> l.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records));
    }

    public Purchase.PurchasesResult queryPurchases(String type) {
        return new Purchase.PurchasesResult(ofType(type));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        Purchase p = find(null, params.purchaseToken);
        // Consuming drops the purchase from owned, so the history no longer lists it, whereas
        // Play's purchase history still includes consumed purchases.
        owned.remove(p);
        BillingResult result = new BillingResult(p != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        post(() -> l.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        Purchase p = find(null, params.purchaseToken);
        if (p != null) p.acknowledged = true;
        BillingResult result = new BillingResult(p != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        post(() -> l.onAcknowledgePurchaseResponse(result));
    }

    /** The owned purchase of that sku or that token. */
    private static Purchase find(String sku, String token) {
        for (Purchase p : owned) {
            if (p.getSku().equals(sku) || p.getPurchaseToken().equals(token)) return p;
        }
        return null;
    }

    private static List<Purchase> ofType(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) {
            if (p.type.equals(type)) list.add(p);
        }
        return list;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
