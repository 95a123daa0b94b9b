// Stand-in for Google Play Billing's ConsumeParams (not served here).
package com.android.billingclient.api;

public class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    // newBuilder()
    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        // setPurchaseToken(String)
        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        // build()
        public ConsumeParams a() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
