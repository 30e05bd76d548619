// Stand-in for Play Billing 3.x, not the library (see README).
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final String developerPayload;

    PurchaseHistoryRecord(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
