// Stand-in for the Play Store billing service behind BillingClient: owns nothing and sells nothing until a test's own call sets it.
package com.android.billingclient.api;

import androidx.annotation.VisibleForTesting;
import java.util.ArrayList;
import java.util.List;

public final class BillingStandIn {
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<ProductDetails> products = new ArrayList<>();
    private static int setupResponseCode = BillingClient.BillingResponseCode.OK;

    private BillingStandIn() {}

    /** For tests only: the purchases that the service reports as owned. */
    @VisibleForTesting
    public static synchronized void setPurchasesForTest(List<Purchase> owned) {
        purchases.clear();
        purchases.addAll(owned);
    }

    /** For tests only: the products that the service offers. */
    @VisibleForTesting
    public static synchronized void setProductDetailsForTest(List<ProductDetails> offered) {
        products.clear();
        products.addAll(offered);
    }

    /** For tests only: the response code that the next connection setups get. */
    @VisibleForTesting
    public static synchronized void setSetupResponseCodeForTest(int responseCode) {
        setupResponseCode = responseCode;
    }

    /** For tests only: back to the unpaid service. */
    @VisibleForTesting
    public static synchronized void resetForTest() {
        purchases.clear();
        products.clear();
        setupResponseCode = BillingClient.BillingResponseCode.OK;
    }

    static synchronized BillingResult setupResult() {
        return BillingResult.newBuilder().setResponseCode(setupResponseCode).build();
    }

    static synchronized List<Purchase> purchasesOfType(String productType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (productType.equals(purchase.getProductType())) found.add(purchase);
        }
        return found;
    }

    static synchronized ProductDetails productDetails(String productId, String productType) {
        for (ProductDetails details : products) {
            if (details.getProductId().equals(productId) && details.getProductType().equals(productType)) return details;
        }
        return null;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchases.set(i, purchase.acknowledged());
                return true;
            }
        }
        return false;
    }
}
