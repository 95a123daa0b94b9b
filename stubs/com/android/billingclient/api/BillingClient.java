// Stand-in for Google Play Billing's BillingClient (not served here). It answers unpaid: every
// purchase flow ends in USER_CANCELED, unless a test calls approveNextPurchase() first.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // enablePendingPurchases()
        public Builder b() {
            return this;
        }

        // build()
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }

    // The store's catalogue, in US dollars: the prices the app's offer screens name.
    private static final Map<String, Double> PRICES = new HashMap<>();
    // Purchases made and not yet consumed, by purchase token.
    private static final Map<String, Purchase> OWNED = new HashMap<>();
    private static boolean approveNext;

    static {
        PRICES.put("basic_membership", 2.0);
        PRICES.put("premium_membership", 3.0);
        PRICES.put("platinum_membership", 4.0);
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: the next purchase flow ends paid, with one purchase of the product asked for. */
    public static synchronized void approveNextPurchase() {
        approveNext = true;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            Double price = PRICES.get(product.productId);
            if (price != null) {
                String formatted = NumberFormat.getCurrencyInstance(Locale.US).format(price);
                found.add(new ProductDetails(product.productId,
                        new ProductDetails.OneTimePurchaseOfferDetails(formatted, "USD")));
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.productDetailsParams.isEmpty() || params.productDetailsParams.get(0).productDetails == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        String productId = params.productDetailsParams.get(0).productDetails.getProductId();
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (approveNext) {
                approveNext = false;
                String token = UUID.randomUUID().toString();
                String orderId = "GPA." + Math.abs(token.hashCode());
                purchase = new Purchase(productId, token, orderId, System.currentTimeMillis());
                OWNED.put(token, purchase);
            }
        }
        final List<Purchase> purchases = purchase == null ? null : Collections.singletonList(purchase);
        final int code = purchase == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK;
        mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(code), purchases));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean owned;
        synchronized (BillingClient.class) {
            owned = params.purchaseToken != null && OWNED.remove(params.purchaseToken) != null;
        }
        int code = owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> consumeListener.onConsumeResponse(new BillingResult(code), params.purchaseToken));
    }
}
