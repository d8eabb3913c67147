// Stand-in for Play Billing's SkuDetails: a product a test added with BillingClient.addProductForTest.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    final String type;
    private final String price;
    private final long priceMicros;
    private final String currency;

    /**
     * Built from fields here; Play Billing's SkuDetails is parsed from a JSON string.
     */
    SkuDetails(String sku, String type, String price, long priceMicros, String currency) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceMicros = priceMicros;
        this.currency = currency;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceMicros;
    }

    public String getPriceCurrencyCode() {
        return currency;
    }
}
