/*
 * Checks through Google Play Billing whether the user holds a purchased subscription, and reports
 * a StatusTypes result to a listener. startSetupWithCheck stores the listener, builds a client and
 * connects. After a successful setup it queries subscription purchases. purchasesResponseListener
 * decides on the first PURCHASED item; when that item still needs acknowledging, the outcome
 * arrives later through acknowledgePurchaseResponseListener. Both callbacks read the shared
 * listener and client fields, so startSetupWithCheck must run before either one fires.
 */
package jp.norvemex.license.gpbl

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams

import jp.norvemex.license.LicenseHub
import jp.norvemex.license.data.StatusTypes
import jp.norvemex.license.util.commontools.CTLog

class GpblCheckPurchases : PurchasesUpdatedListener {

    companion object {
        private val LOG_TAG = "GpblCheckPurchases"
    }

    interface CheckPurchasesFinishedListener {
        fun checkPurchasesFinished(result: StatusTypes)
    }

    /**
     * Null until startSetupWithCheck builds it; the callbacks use !! and rely on that order.
     */
    private var billingClient: BillingClient? = null
    private var checkPurchaseslistener: CheckPurchasesFinishedListener? = null

    /**
     * A non-OK query response reports failed without looking at any purchase.
     */
    private val purchasesResponseListener = PurchasesResponseListener { billingResult, purchases ->
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            checkPurchaseslistener?.checkPurchasesFinished(StatusTypes.failed)
            return@PurchasesResponseListener
        }

        // Only the first purchase in PURCHASED state decides the result, and pending ones are
        // skipped. An empty list, or one with no purchased item, reports unauthorized.
        for (purchase in purchases) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {

                    CTLog.d(LOG_TAG, "onQueryPurchasesResponse acknowledgePurchase")
                    val acknowledgePurchaseParams =  AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()

                    // Nothing is reported here; the outcome comes from
                    // acknowledgePurchaseResponseListener.
                    billingClient!!.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener)

                } else {
                    CTLog.d(LOG_TAG, "onQueryPurchasesResponse authorized")
                    checkPurchaseslistener?.checkPurchasesFinished(StatusTypes.authorized)
                }

                // Returning after the first purchased item keeps the listener from being called a
                // second time by this loop.
                return@PurchasesResponseListener
            }
        }
        checkPurchaseslistener?.checkPurchasesFinished(StatusTypes.unauthorized)
    }

    /**
     * A failed acknowledgement reports unauthorized rather than failed.
     */
    private val acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener { billingResult ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            CTLog.d(LOG_TAG, "onQueryPurchasesResponse authorized")
            checkPurchaseslistener?.checkPurchasesFinished(StatusTypes.authorized)
        } else {
            CTLog.d(LOG_TAG, "onQueryPurchasesResponse unauthorized")
            checkPurchaseslistener?.checkPurchasesFinished(StatusTypes.unauthorized)
        }
    }

    /**
     * Each call replaces the stored listener and builds a new client.
     */
    fun startSetupWithCheck(listener: CheckPurchasesFinishedListener?) {
        checkPurchaseslistener = listener

        billingClient = BillingClient.newBuilder(LicenseHub.getInstance().context)
            .setListener(this).enablePendingPurchases().build()

        billingClient!!.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                    billingClient!!.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(),
                        purchasesResponseListener)
                else {
                    // A setup failure reports failed, and no purchases are queried.
                    listener?.checkPurchasesFinished(StatusTypes.failed)
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
    }
}
