// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (not served by the registry at the API the code calls).
package com.android.billingclient.api;

import java.util.List;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
