// Stand-in for Play Billing's PurchasesResponseListener (not served by the registry at the API the code calls).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
