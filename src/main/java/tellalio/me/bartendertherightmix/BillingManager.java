/*
 * Answers whether one product has been bought, keeping the answer in the "billing"
 * SharedPreferences under the product ID as its key. Once a key is stored, checks answer from it
 * directly on the caller's thread and do not use billing. With no key, a billing client connects,
 * queries in-app purchases, ends the connection, stores true or false and posts the answer to the
 * main looper. A failed setup or query answers false and stores nothing, so the next check asks
 * billing again. removePurchaseToPreferences deletes the key, which makes the next check ask
 * billing again.
 */
package tellalio.me.bartendertherightmix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

/**
 * Tells whether the one in-app product has been bought. The answer is kept in the app's
 * SharedPreferences, so billing is asked only when no answer is stored.
 */
public class BillingManager {

    public interface PurchaseStatusCallback {
        void onPurchaseStatusChecked(boolean hasBeenPurchased);
    }

    private final Context context;
    private final String productId;
    private final SharedPreferences preferences;

    public BillingManager(Context context, String productId) {
        this.context = context;
        this.productId = productId;
        this.preferences = context.getSharedPreferences("billing", Context.MODE_PRIVATE);
    }

    /** Answers from the stored state, or asks billing, stores its answer and answers. */
    public void checkPurchaseStatusOnlineIfNecessary(PurchaseStatusCallback callback) {
        // Tests for presence rather than the value, because a stored false is also an answer; only
        // a missing key leads to a query.
        if (preferences.contains(productId)) {
            callback.onPurchaseStatusChecked(preferences.getBoolean(productId, false));
            return;
        }
        // Purchase updates go to a listener that does nothing; only the query result below is
        // used.
        BillingClient client = BillingClient.newBuilder(context)
                .setListener((billingResult, purchases) -> {})
                .enablePendingPurchases()
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    answer(callback, false);
                    return;
                }
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP).build();
                client.queryPurchasesAsync(params, (result, purchases) -> {
                    // Ends the connection before either branch, so the client is released on
                    // success and on failure alike.
                    client.endConnection();
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        answer(callback, false);
                        return;
                    }
                    boolean purchased = false;
                    // Any one matching purchase makes the answer true, and |= keeps it true. For
                    // example, with productId "unlimited" and bought products ["another",
                    // "unlimited"], the loop gives false and then true. An empty list gives false.
                    for (Purchase purchase : purchases) {
                        purchased |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                && purchase.getProducts().contains(productId);
                    }
                    // A false answer is also stored, so later checks do not query again until the
                    // key is removed.
                    preferences.edit().putBoolean(productId, purchased).apply();
                    answer(callback, purchased);
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Forgets the stored state, so that the next check asks billing again. */
    public void removePurchaseToPreferences() {
        preferences.edit().remove(productId).apply();
    }

    /**
     * Billing answers always reach the callback on the main thread, whichever thread the query
     * answers on.
     */
    private void answer(PurchaseStatusCallback callback, boolean hasBeenPurchased) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPurchaseStatusChecked(hasBeenPurchased));
    }
}
