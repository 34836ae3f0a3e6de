/*
 * Shows the terms of use in a WebView during first boot and, once the user agrees, records
 * acceptance of the licence terms with the activation SDK and starts the authentication chain held
 * in FirstBootViewModel. Agreement starts SB authentication. Each authentication result (first,
 * login, retry) asks canGoingInApp with its own status constant before starting in-app
 * authentication, whose result leads to check(false). Later events from the view model either show
 * error dialogs, move to double-billing guidance or in-app billing, or start periodic license
 * checks and hand off to PermissionActivity.
 */
package jp.norvemex.security

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zenrivio.sdk.SdkManagementHub
import com.zenrivio.sdk.enablers.activation.SdkActivation
import com.zenrivio.sdk.enablers.activation.SdkActivationManager
import com.zenrivio.sdk.user.USER_MANAGEMENT_ENTITY
import jp.norvemex.license.AppAuthResult
import jp.norvemex.security.databinding.FragmentTermsOfUseBinding
import jp.norvemex.security.license.SBAuthErrorMessage
import jp.norvemex.security.license.service.LicenseCheckScheduler
import jp.norvemex.security.license.ui.LicenseDoubleBillingAlertFragment
import jp.norvemex.security.license.ui.dialog.LicenseErrorDialogFragment
import jp.norvemex.security.license.ui.dialog.ServiceStopErrorDialogFragment
import jp.norvemex.security.permission.PermissionActivity

class TermsOfUseFragment : Fragment() {

    /**
     * Both view models are scoped to the host activity, so every fragment of that activity shares
     * these instances and their LiveData.
     */
    private val viewModel by activityViewModels<TermsOfUseViewModel>()
    private val firebootViewModel by activityViewModels<FirstBootViewModel>()

    /**
     * Assigned in onCreateView, and any access before that throws.
     */
    private lateinit var binding: FragmentTermsOfUseBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_terms_of_use, container, false)
        // Lets expressions in the layout observe LiveData of viewModel and update while this
        // fragment is alive.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.webview.settings.apply {
            javaScriptEnabled = true
        }
        binding.webview.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load the URL inline, while true means the link was
            // handed to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url.toString()

                // Only this exact summary page stays inside the WebView, and any other link leaves
                // the app.
                if (url == "https://app.carrier.example/service/securityone/terms/terms_summary.html") {
                    return false
                }

                // Stays false when no app can handle the intent, so the WebView then tries to load
                // the link itself.
                var result = false
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    view!!.context.startActivity(intent)
                    result = true
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return result
            }
        }
        // The client is set before this load, so every link followed from this page passes through
        // shouldOverrideUrlLoading.
        binding.webview.loadUrl("https://short.carrier.example/Z4M0P")

        binding.textCaution.setOnClickListener{
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://short.carrier.example/v0O9D"))
            startActivity(intent)
        }

        // Runs on every emission, whatever its value, and records agreement with the SDK before SB
        // authentication starts.
        viewModel.agreeState.observe(viewLifecycleOwner) {
            // 同意チェックします
            activateMcafee()
            firebootViewModel.authenticateSB()
        }

        // Only a true value shows the confirmation, and false is ignored.
        viewModel.mutableCancel.observe(viewLifecycleOwner) {
            if (it) {
                NotAgreeConfirmationDialogFragment().show(
                    parentFragmentManager,
                    "not_agree_confirmation_dialog"
                )
            }
        }

        firebootViewModel.sbAuthAuthResult.observe(viewLifecycleOwner) {
            // The status constant tells canGoingInApp which result has arrived, and in-app
            // authentication starts only when it returns true.
            if (firebootViewModel.canGoingInApp(
                    requireContext(),
                    FirstBootViewModel.AUTH_STATUS_AUTH
                )
            ) {
                firebootViewModel.authenticateInApp()
            }
        }

        firebootViewModel.loginAuthResult.observe(viewLifecycleOwner) {
            if (firebootViewModel.canGoingInApp(
                    requireContext(),
                    FirstBootViewModel.AUTH_STATUS_LOGIN_AUTH
                )
            ) {
                firebootViewModel.authenticateInApp()
            }
        }

        // Pending, canceled by app and aborted hide the form behind a loading view, and any other
        // reason leaves visibility unchanged.
        firebootViewModel.sbAuthStatusReasonTypes.observe(viewLifecycleOwner) {
            when (it) {
                AppAuthResult.StatusReasonTypes.pending,
                AppAuthResult.StatusReasonTypes.canceledByApp,
                AppAuthResult.StatusReasonTypes.operationAborted -> {
                    binding.maingGroup.visibility = View.GONE
                    binding.layoutLoading.visibility = View.VISIBLE
                }
                else -> {}
            }
        }

        firebootViewModel.isRetrySbAuth.observe(viewLifecycleOwner) {
            // Any emission starts a retry, whose result is handled by the retrySbAuthResult
            // observer below.
            firebootViewModel.retryAuthenticateSB()
        }

        firebootViewModel.retrySbAuthResult.observe(viewLifecycleOwner) {
            // Undoes the loading state set by the sbAuthStatusReasonTypes observer before deciding
            // on in-app authentication.
            binding.maingGroup.visibility = View.VISIBLE
            binding.layoutLoading.visibility = View.GONE
            if (firebootViewModel.canGoingInApp(
                    requireContext(),
                    FirstBootViewModel.AUTH_STATUS_RETRY_AUTH
                )
            ) {
                firebootViewModel.authenticateInApp()
            }
        }

        firebootViewModel.errorServiceStop.observe(viewLifecycleOwner) {
            ServiceStopErrorDialogFragment().show(
                parentFragmentManager,
                "service_stop_dialog"
            )
        }

        firebootViewModel.mutableErrorTitleAndMessage.observe(viewLifecycleOwner) {
            val fragment = LicenseErrorDialogFragment()
            // The error dialog gets title, message and button text as arguments under these keys,
            // so any of them may be null if the source field is null.
            val bundle = Bundle().apply {
                putString("error_title", it.title)
                putString("error_message", it.message)
                putString("btn_title", it.btnTitle)
            }
            fragment.arguments = bundle
            fragment.show(
                parentFragmentManager,
                "error_dialog"
            )
        }

        firebootViewModel.inAppAuthAuthResult.observe(viewLifecycleOwner) {
            // Runs for every in-app authentication result, regardless of its value.
            firebootViewModel.check(false)
        }

        firebootViewModel.mutableDoubleAuth.observe(viewLifecycleOwner) {
            // A false value does nothing, and when isNotDisplayDoubleBillingValue is true the
            // guidance screen is skipped and setup goes straight on.
            if (it) {
                if (viewModel.isNotDisplayDoubleBillingValue()) {
                    // 重複課金案内を表示しない
                    startAccessibility()
                } else {
                    // 重複課金案内を表示する
                    findNavController()
                        .navigate(
                            TermsOfUseFragmentDirections.actionTermsOfUseFragmentToLicenseDoubleBillingAlertFragment(
                                LicenseDoubleBillingAlertFragment.SOURCE_TERMS
                            )
                        )
                }
            }
        }

        firebootViewModel.nextInAppState.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_TermsOfUseFragment_to_licenseInAppBillingFragment)
        }

        firebootViewModel.isNextHome.observe(viewLifecycleOwner) {
            startAccessibility()
        }
    }

    // McAfeeの同意チェック更新を行う
    private fun activateMcafee(){
        // The cast throws ClassCastException if the SDK returns a different entity type for quick
        // activation.
        val userManagementEntity = SdkManagementHub.getInstance(requireContext())
            .getUserManagementEntity(USER_MANAGEMENT_ENTITY.USER_QUICK_ACTIVATION) as SdkActivationManager
        val request = SdkActivation.QuickActivationRequest()
        // Acceptance is always reported as true, because this method runs only after the agree
        // event.
        request.isEulaAccepted = true
        request.eulaAcceptedTime = System.currentTimeMillis() // Current Timestamp in millis
        userManagementEntity.activate(request)
    }

    /**
     * アクセシビリティ設定開始.
     */
    private fun startAccessibility() {

        //定期認証を開始.
        LicenseCheckScheduler.start(context)

        // Finishing after startActivity removes this activity from the back stack, so Back from
        // the permission screen does not return to the terms.
        val intent = Intent(requireContext(), PermissionActivity::class.java)
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * Asks whether the user really declines, where yes finishes the host activity and no only
     * dismisses the dialog.
     */
    class NotAgreeConfirmationDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return activity.let {
                val builder = AlertDialog.Builder(it)
                builder.setTitle(R.string.terms_of_use_dialog_title)
                    .setMessage(R.string.terms_of_use_dialog_message)
                    .setPositiveButton(R.string.terms_of_use_dialog_yes
                    ) { _, _ -> requireActivity().finish() }
                    .setNegativeButton(R.string.terms_of_use_dialog_no
                    ) { _, _ -> }
                // AlertDialog.Builder needs a context, taken here from the fragment's activity.
                builder.create()
            }
        }
    }

    companion object {
        /**
         * Same string as the error_message key put into the error dialog arguments above.
         */
        const val ARG_ERROR_MESSAGE = "error_message"
    }
}
