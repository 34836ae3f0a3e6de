// Stand-in for Play Billing's PurchasesUpdatedListener (not served by the registry at the API the code calls).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
