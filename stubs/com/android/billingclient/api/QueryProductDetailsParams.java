// Stand-in for Google Play Billing's QueryProductDetailsParams (not served here).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    // newBuilder()
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> products = new ArrayList<>();

        private Builder() {
        }

        public Builder setProductList(List<Product> products) {
            this.products = new ArrayList<>(products);
            return this;
        }

        // build()
        public QueryProductDetailsParams a() {
            return new QueryProductDetailsParams(products);
        }
    }

    public static final class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        // newBuilder()
        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            private Builder() {
            }

            // setProductId(String)
            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            // setProductType(String)
            public Builder c(String productType) {
                this.productType = productType;
                return this;
            }

            // build()
            public Product a() {
                return new Product(productId, productType);
            }
        }
    }
}
