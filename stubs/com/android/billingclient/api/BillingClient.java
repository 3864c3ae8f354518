/* Stand-in for the Play Billing library's BillingClient, which no reachable registry serves: there
 * is no store behind it. It answers that nothing is bought; only a test's own call to
 * setPurchasesForTest adds a purchase. */
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final List<Purchase> purchases = new ArrayList<>();

    /** For tests alone: the in-app purchases that the next queries find (none clears them). */
    public static void setPurchasesForTest(String... productIds) {
        purchases.clear();
        for (String productId : productIds) {
            purchases.add(new Purchase(productId, Purchase.PurchaseState.PURCHASED));
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Answers OK at once on the calling thread; the real client connects asynchronously.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = ProductType.INAPP.equals(params.productType)
                ? new ArrayList<>(purchases) : new ArrayList<>();
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public void endConnection() {
    }

    public static final class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
