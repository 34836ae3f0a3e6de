/*
 * Runs the subscription purchase screen: the subscription button first checks existing
 * subscription purchases through the Play Billing client and either accepts one or opens the
 * purchase flow for a single fixed product. Results of that flow come back through
 * purchasesUpdatedListener, which stores a trial purchase time in the shared view model and, once
 * the purchase is acknowledged, hands control to start(). start() chooses the next activity
 * (tutorial, permission or home) from EULA and permission state and finishes the current one. The
 * billing client is built and connected in onViewCreated and ended in onDestroy, and isFreeTrial
 * carries the offer choice over to the later purchase result.
 */
package jp.norvemex.security.license.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import jp.norvemex.license.data.StatusTypes
import jp.norvemex.security.FirstBootViewModel
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentLicenseInAppBillingBinding
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.home.HomeViewModel
import jp.norvemex.security.license.service.LicenseCheckScheduler
import jp.norvemex.security.license.viewmodel.LicenseInAppBillingViewModel
import jp.norvemex.security.permission.PermissionActivity
import jp.norvemex.security.permission.manager.PermissionManager
import jp.norvemex.security.spamcall.ui.dialog.SpamCalErrorDialogFragment
import jp.norvemex.security.tutorial.TutorialActivity
import jp.norvemex.security.util.autoCleared

/**
 * アプリ内課金Fragment画面
 */
class LicenseInAppBillingFragment : Fragment() {

    companion object {
        /**
         * フラグメントクラス生成
         * @return LicenseInAppBillingFragment attach 用フラグメント
         */
        fun newInstance(): LicenseInAppBillingFragment {
            return LicenseInAppBillingFragment()
        }
    }

    //==============================================================================================
    // 変数定義
    //==============================================================================================

    private lateinit var billingClient: BillingClient

    /**
     * Set to true in launchSubscriptionPurchase when the chosen offer has a zero-priced phase, and
     * read by purchasesUpdatedListener; nothing in this class sets it back to false.
     */
    private var isFreeTrial = false

    /**
     * Scoped to the host activity through activityViewModels, so other fragments of that activity
     * share this same instance.
     */
    private val viewModel: LicenseInAppBillingViewModel by activityViewModels()
    private var binding: FragmentLicenseInAppBillingBinding by autoCleared()

    // 戻るボタン押下時はActivity終了
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 戻るキースルー
            requireActivity().finish()
        }
    }

    /**
     * Acts only when the response is OK and the list is non-null, and only on the first PURCHASED
     * entry. If the entries are all pending, nothing happens here.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.firstOrNull {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }?.let { purchase ->
                if (isFreeTrial){
                    // A trial purchase stores its purchaseTime; a paid one stores 0L instead.
                    viewModel.saveTrialPurchaseTime(purchase.purchaseTime)
                } else{
                    viewModel.saveTrialPurchaseTime(0L)
                }

                // acknowledged() checks isAcknowledged again and then acknowledges; start() is
                // reached only if that call returns OK.
                if (purchase.isAcknowledged){
                    start()
                }else{
                    acknowledged(purchase)
                }
            }
        }
    }

    private val firstBootViewModel: FirstBootViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()

    //==============================================================================================
    // override 関数定義
    //==============================================================================================

    /**
     * onCreateView
     * @param inflater            : LayoutInflater
     * @param container           : ViewGroup
     * @param savedInstanceState  : Bundle
     * @return View               : フラグメント用ビュー
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as AppCompatActivity).window.setStatusBarColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.text_color
            )
        )
        (activity as AppCompatActivity).supportActionBar?.show()
        (activity as AppCompatActivity).supportActionBar?.title =
            getString(R.string.in_app_title)
        // データバインディング
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_license_in_app_billing,
            container,
            false
        )
        // lifecycle owner
        binding.lifecycleOwner = this
        // viewModel
        binding.viewModel = viewModel
        return binding.root
    }

    /**
     * onViewCreated
     * @param view      : View
     * @param savedInstanceState : Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the callback is removed with the view; while active,
        // Back finishes the whole activity instead of popping this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backButtonCallback
        )

        // The listener receives every launchBillingFlow result; enablePendingPurchases lets
        // pending purchases be reported, and the listener then skips them because it matches only
        // PURCHASED.
        billingClient = BillingClient.newBuilder(requireContext())
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        // Connecting is asynchronous and neither callback acts, so readiness is tested later
        // through isReady in the button handler, and a disconnect is not retried here.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // サービス接続完了
                } else {
                    // 初期化失敗
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })

        // ボタンイベント
        binding.btnSubscription.setOnClickListener {
            // Shows the error dialog and stops while the client is not yet, or no longer,
            // connected.
            if (!billingClient.isReady) {
                showDialog(getString(R.string.dialog_message_iabv3_error))
                return@setOnClickListener
            }
            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()

            // Checks owned subscriptions before buying so an existing one is reused; the first
            // PURCHASED entry in the list decides the outcome.
            billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged) {
                            // 承認処理
                            val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()

                            // OK leads to start() via authorized; any other code maps to
                            // unauthorized, which opens the purchase flow.
                            billingClient.acknowledgePurchase(acknowledgeParams) { billingResult ->
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                    // 承認完了
                                    checkSubscStatusFinished(StatusTypes.authorized)
                                } else {
                                    // 承認失敗
                                    checkSubscStatusFinished(StatusTypes.unauthorized)
                                }
                            }
                        } else {
                            // 承認済み
                            checkSubscStatusFinished(StatusTypes.authorized)
                        }
                        // Leaves after the first PURCHASED entry so the fallback below is skipped;
                        // for example [PENDING, PURCHASED acknowledged] reaches start() once.
                        return@queryPurchasesAsync
                    }
                }

                // 有効な購入履歴なし → 新規購入フローへ
                checkSubscStatusFinished(StatusTypes.unauthorized)
            }
        }

        // ボタンイベント
        binding.textTermOfUse.setOnClickListener {
            val uri = Uri.parse("https://terms.example/97J3Y")
            // Opens the fixed terms page in whatever app handles ACTION_VIEW for it.
            startActivity(Intent(Intent.ACTION_VIEW,uri))
        }
    }

    /**
     * Every caller passes the same error message, hence the suppression.
     */
    @Suppress("SameParameterValue")
    private fun showDialog(message : String) {
        val dialog = SpamCalErrorDialogFragment()
        val args = Bundle()
        // The message travels in the dialog's arguments under the key "error_message"; the dialog
        // is shown on parentFragmentManager with the tag "error_dialog".
        args.putString("error_message", message)
        dialog.arguments = args
        dialog.show(parentFragmentManager, "error_dialog")
    }

    /**
     * チェック処理結果
     * @param result StatusTypes
     */
    private fun checkSubscStatusFinished(result: StatusTypes) {
        // Only these two StatusTypes values are handled; any other value does nothing.
        when {
            // 未認証
            result == StatusTypes.unauthorized -> launchSubscriptionPurchase()

            // 承認済み
            result == StatusTypes.authorized -> start()
        }
    }

    /**
     * Queries details for the single subscription product, picks an offer and launches the
     * purchase flow; a non-OK result or an empty list shows the error dialog instead.
     */
    private fun launchSubscriptionPurchase() {
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("securityone_ma_440")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                showDialog(getString(R.string.dialog_message_iabv3_error))
                return@queryProductDetailsAsync
            }
            if (productDetailsList.isEmpty()){
                showDialog(getString(R.string.dialog_message_iabv3_error))
                return@queryProductDetailsAsync
            }

            // Casts to Iterable to use lastOrNull, so when several entries share the product ID
            // the last one is used; with no match, nothing further happens and no dialog appears.
            val selectedProductDetails = (productDetailsList as Iterable<ProductDetails>).lastOrNull {
                it.productId == "securityone_ma_440"
            }

            // The first offer with a zero-priced phase wins and ends the loop; otherwise each paid
            // offer overwrites the token, so the last one remains. For example, offers [A paid, B
            // trial, C paid] select B and set isFreeTrial, while [A paid, C paid] selects C.
            selectedProductDetails?.let { details ->
                var selectedOfferToken = ""

                //offerList（サブスク商品の種類）がnullでないか確認
                details.subscriptionOfferDetails?.let { offers ->
                    for (offer in offers) {
                        val pricingPhases = offer.pricingPhases
                        if (isFreeTrial(pricingPhases)) {
                            // 無料一択の場合
                            isFreeTrial = true
                            selectedOfferToken = offer.offerToken
                            break
                        }else{
                            selectedOfferToken = offer.offerToken
                        }
                    }
                }

                val billingParams = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .setOfferToken(selectedOfferToken)
                        .build()
                )

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(billingParams)
                    .build()

                // The user's choice in the billing UI is reported to purchasesUpdatedListener, not
                // returned here.
                billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
            }
        }
    }

    /**
     * 無料トライアルあるかチェック
     */
    private fun isFreeTrial(pricingPhases: ProductDetails.PricingPhases): Boolean {
        // Any zero-priced phase counts, wherever it appears. For example, phases of 0 and 1200000
        // micros return true on the first phase; 500000 and 1200000 return false.
        for (phase in pricingPhases.pricingPhaseList) {
            if (phase.priceAmountMicros == 0L) {
                return true // 無料一択の場合
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the connection opened in onViewCreated, where billingClient is first assigned.
        billingClient.endConnection()
    }

    /**
     * Acknowledgement is needed before start() runs; if the call does not return OK, nothing
     * further happens and the user stays on this screen.
     */
    private fun acknowledged(it: Purchase) {
        if (it.isAcknowledged) {
            // 既に承認済み
            start()
        } else {
            // 未承認 → 承認処理
            val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(it.purchaseToken)
                .build()

            billingClient.acknowledgePurchase(
                acknowledgeParams
            ) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Routes through checkSubscStatusFinished, which maps authorized to start().
                    checkSubscStatusFinished(StatusTypes.authorized)
                }
            }
        }
    }

    /**
     * アプリ起動
     */
    private fun start() {
        val context = requireContext()

        //EULA 同意確認
        if (!firstBootViewModel.isAgreedEula(context)) {
            // チュートリアル画面へ遷移
            val intent = Intent(requireActivity(), TutorialActivity::class.java)
            // Without EULA agreement the tutorial is shown, and the license scheduler and
            // permission checks below are skipped.
            startActivity(intent)

            // Finishing the activity keeps Back from returning to the purchase screen.
            requireActivity().finish()
            return
        }

        // ライセンスチェック　ServiceStart
        LicenseCheckScheduler.start(this.context)

        // 通知許可済みの場合 パーミッションActivityへ遷移さずService開始
        if (PermissionManager(requireContext()).isAllowPostNotification()) {
            // Home is opened only when all three checks pass: notification permission, the other
            // permissions and the battery-optimization exemption. Services are initialized before
            // Home starts.
            if (PermissionManager(requireContext()).isAllowPermissionsExludePostNotification()) {
                if (PermissionManager(requireContext()).isAllowPermissionIgnoreBattery()) {
                    // ToDo この画面のActivityで良いか
                    firstBootViewModel.initService(requireActivity(),homeViewModel)
                    // Home画面遷移
                    val intentHome = Intent(requireActivity(), HomeActivity::class.java)
                    startActivity(intentHome)
                    requireActivity().finish()
                    return
                }
            }
        }
        // Any failed permission check falls through to PermissionActivity, and this activity is
        // then finished.
        val intentPermission: Intent =
            Intent(requireActivity(), PermissionActivity::class.java)
        startActivity(intentPermission)
        requireActivity().finish()
    }
}
