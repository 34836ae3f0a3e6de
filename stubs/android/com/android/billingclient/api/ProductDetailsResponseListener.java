// Stand-in for Play Billing's ProductDetailsResponseListener (not served by the registry at the API the code calls).
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
