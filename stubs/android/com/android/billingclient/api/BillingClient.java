// Stand-in for Play Billing's BillingClient (5+ API, not served by the registry): a billing service that answers unpaid unless a test sets it (BillingStandIn).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public abstract class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {}
    }

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {}
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchasesEnabled) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new StandInClient(listener);
        }
    }

    /** Talks to BillingStandIn, the process's billing service; every answer arrives on the main thread. */
    private static final class StandInClient extends BillingClient {
        private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2, CLOSED = 3;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener purchasesUpdatedListener;
        private volatile int state = DISCONNECTED;

        StandInClient(PurchasesUpdatedListener listener) {
            this.purchasesUpdatedListener = listener;
        }

        private static BillingResult result(int code) {
            return BillingResult.newBuilder().setResponseCode(code).build();
        }

        private BillingResult notReady() {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }

        @Override
        public boolean isReady() {
            return state == CONNECTED;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            if (state == CONNECTED) {
                mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
                return;
            }
            if (state == CLOSED) {
                mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR)));
                return;
            }
            state = CONNECTING;
            mainHandler.post(() -> {
                BillingResult setup = BillingStandIn.setupResult();
                state = setup.getResponseCode() == BillingResponseCode.OK ? CONNECTED : DISCONNECTED;
                listener.onBillingSetupFinished(setup);
            });
        }

        @Override
        public void endConnection() {
            state = CLOSED;
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            if (!isReady()) {
                mainHandler.post(() -> listener.onQueryPurchasesResponse(notReady(), new ArrayList<>()));
                return;
            }
            List<Purchase> owned = BillingStandIn.purchasesOfType(params.getProductType());
            mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned));
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            if (!isReady()) {
                mainHandler.post(() -> listener.onProductDetailsResponse(notReady(), new ArrayList<>()));
                return;
            }
            List<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails details = BillingStandIn.productDetails(product.getProductId(), product.getProductType());
                if (details != null) found.add(details);
            }
            mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), found));
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            if (!isReady()) {
                mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(notReady()));
                return;
            }
            boolean owned = BillingStandIn.acknowledge(params.getPurchaseToken());
            BillingResult ack = owned ? result(BillingResponseCode.OK)
                    : result(BillingResponseCode.ITEM_NOT_OWNED);
            mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(ack));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!isReady()) return notReady();
            // No store app stands behind this service: nothing can be bought here.
            BillingResult unavailable = result(BillingResponseCode.BILLING_UNAVAILABLE);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(unavailable, null));
            return unavailable;
        }
    }
}
