// Stand-in for Google Play Billing's Purchase (not served here). Made only by BillingClient after
// a test's approveNextPurchase().
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final String productId;
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;

    Purchase(String productId, String purchaseToken, String orderId, long purchaseTime) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
    }

    // getDeveloperPayload()
    public String a() {
        return "";
    }

    // getOrderId()
    public String b() {
        return orderId;
    }

    // getOriginalJson()
    public String c() {
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":" + purchaseTime
                + ",\"purchaseState\":0,\"purchaseToken\":\"" + purchaseToken + "\"}";
    }

    // getProducts()
    public List<String> d() {
        return Collections.singletonList(productId);
    }

    // getPurchaseState()
    public int e() {
        return PurchaseState.PURCHASED;
    }

    // getPurchaseTime()
    public long f() {
        return purchaseTime;
    }

    // getPurchaseToken()
    public String g() {
        return purchaseToken;
    }

    // getSignature(): the stand-in signs nothing
    public String h() {
        return "";
    }
}
