// Stand-in for the Adjust SDK's AdjustEvent: its token, then revenue and order id when set.
package com.adjust.sdk;

public class AdjustEvent {
    String text;

    public AdjustEvent(String eventToken) {
        text = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        text += " revenue=" + revenue + " " + currency;
    }

    public void setOrderId(String orderId) {
        text += " orderId=" + orderId;
    }
}
