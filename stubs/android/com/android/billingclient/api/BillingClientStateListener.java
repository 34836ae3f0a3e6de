// Stand-in for Play Billing's BillingClientStateListener (not served by the registry at the API the code calls).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
