// Stand-in for Google Play Billing's BillingResult (not served here).
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    // getResponseCode()
    public int a() {
        return responseCode;
    }
}
