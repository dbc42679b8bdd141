package com.syronix.india.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Google Play Billing for the coin products. It connects when built, launches the purchase flow
 * of a product, hands the bought purchases to the listener and then consumes them, so that the
 * same product can be bought again. Listener calls come on the main thread.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private final BillingClient client;
    private final BillingListener listener;

    private BillingManager(Activity activity, BillingListener listener) {
        this.listener = listener;
        client = BillingClient.newBuilder(activity).setListener(this).build();
        connect(null);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Launches the purchase flow of an in-app product; a dropped connection is set up again
     * first. Failures reach BillingListener.onError with the Play Billing response code.
     */
    public void initiatePurchase(final Activity activity, final String productId) {
        Runnable purchase = () -> {
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSku(productId)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            int code = client.launchBillingFlow(activity, params);
            if (code != BillingClient.BillingResponse.OK) {
                listener.onError(code);
            }
        };
        if (client.isReady()) {
            purchase.run();
        } else {
            connect(purchase);
        }
    }

    public void destroy() {
        client.endConnection();
    }

    /** then runs once the connection is set up; null for none. */
    private void connect(final Runnable then) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode != BillingClient.BillingResponse.OK) {
                    listener.onError(responseCode);
                } else if (then != null) {
                    then.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                listener.onDisconnected();
            }
        });
    }

    /** A cancelled flow is reported as onError(BillingResponse.USER_CANCELED). */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode != BillingClient.BillingResponse.OK || purchases == null) {
            listener.onError(responseCode);
            return;
        }
        listener.onPurchasesUpdated(purchases);
        for (Purchase purchase : purchases) {
            client.consumeAsync(purchase.getPurchaseToken(), (code, token) -> {
                if (code != BillingClient.BillingResponse.OK) {
                    listener.onError(code);
                }
            });
        }
    }

    public static class Builder {
        private BillingListener listener;

        public Builder setListener(BillingListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingManager build(Activity activity) {
            return new BillingManager(activity, listener);
        }
    }

    public interface BillingListener {
        void onPurchasesUpdated(List<Purchase> purchases);

        void onDisconnected();

        /** responseCode is a BillingClient.BillingResponse code. */
        void onError(int responseCode);
    }
}
