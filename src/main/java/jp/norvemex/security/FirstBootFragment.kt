/*
 * Drives the first-launch license checks through FirstBootViewModel, then sends the user to the
 * next screen. When the view is created, the fragment either starts a timer (EULA not agreed) or
 * starts SB authentication. The SB, login and retry results each pass through canGoingInApp before
 * the in-app check starts, and the in-app result leads to check(true). The view model's LiveData
 * then pick the outcome: an error or service-stop dialog, a billing fragment swapped into
 * R.id.fragment, or isNextHome, which runs start(). The main group and loading layout are switched
 * as statuses arrive.
 */
package jp.norvemex.security

import android.content.Intent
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
import dagger.hilt.android.AndroidEntryPoint
import jp.norvemex.license.AppAuthResult
import jp.norvemex.security.databinding.FragmentFirstBootBinding
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.home.HomeViewModel
import jp.norvemex.security.license.ui.LicenseDoubleBillingAlertFragment
import jp.norvemex.security.license.ui.LicenseInAppBillingFragment
import jp.norvemex.security.license.ui.dialog.LicenseErrorDialogFragment
import jp.norvemex.security.license.ui.dialog.ServiceStopErrorDialogFragment
import jp.norvemex.security.permission.PermissionActivity
import jp.norvemex.security.permission.manager.PermissionManager
import jp.norvemex.security.tutorial.TutorialActivity

@AndroidEntryPoint
class FirstBootFragment : Hilt_FirstBootFragment() {
    companion object {
        fun newInstance(): FirstBootFragment {
            return FirstBootFragment()
        }
    }

    private val viewModel by activityViewModels<FirstBootViewModel>()
    private val homeViewModel by activityViewModels<HomeViewModel>()

    private lateinit var binding: FragmentFirstBootBinding

    /**
     * Back finishes the whole activity instead of popping anything, so the user cannot step back
     * past this screen.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //色指定（All）
        (activity as AppCompatActivity).window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.text_color)
        (activity as AppCompatActivity).supportActionBar?.hide()
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed, so
        // it is not added twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backButtonCallback)

        //layout
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_first_boot, container, false)
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Observer
        setObserver()

        // Returning early means authenticateSB is never called without EULA agreement, and start()
        // will later route to TutorialActivity for the same reason.
        if(!viewModel.isAgreedEula(requireContext())){
            // EULA未同意なら SB認証せずにタイマーで次画面へ
            viewModel.startNextHomeTimer()
            return
        }

        viewModel.authenticateSB()
    }

    private fun setObserver() {
        // Each auth observer passes its own status constant to canGoingInApp, and only a true
        // result shows the main group and starts the in-app authentication.
        viewModel.sbAuthAuthResult.observe(viewLifecycleOwner) {
            if (viewModel.canGoingInApp(requireContext(), FirstBootViewModel.AUTH_STATUS_AUTH)) {
                binding.maingGroup.visibility = View.VISIBLE
                binding.layoutLoading.visibility = View.GONE
                viewModel.authenticateInApp()
            }
        }
        viewModel.loginAuthResult.observe(viewLifecycleOwner) {
            if (viewModel.canGoingInApp(requireContext(), FirstBootViewModel.AUTH_STATUS_LOGIN_AUTH)) {
                binding.maingGroup.visibility = View.VISIBLE
                binding.layoutLoading.visibility = View.GONE
                viewModel.authenticateInApp()
            }
        }
        // Only these three reason types switch to the loading layout, and every other reason
        // leaves the current visibility as it is.
        viewModel.sbAuthStatusReasonTypes.observe(viewLifecycleOwner) {
            if (it == AppAuthResult.StatusReasonTypes.pending ||
                it == AppAuthResult.StatusReasonTypes.canceledByApp ||
                it == AppAuthResult.StatusReasonTypes.operationAborted
            ) {
                binding.maingGroup.visibility = View.GONE
                binding.layoutLoading.visibility = View.VISIBLE
            }
        }
        // Any emission triggers a retry, and the emitted value itself is ignored.
        viewModel.isRetrySbAuth.observe(viewLifecycleOwner) {
            viewModel.retryAuthenticateSB()
        }
        // Unlike the other two auth observers, this one restores the main layout even when
        // canGoingInApp returns false.
        viewModel.retrySbAuthResult.observe(viewLifecycleOwner) {
            binding.maingGroup.visibility = View.VISIBLE
            binding.layoutLoading.visibility = View.GONE

            if (viewModel.canGoingInApp(requireContext(), FirstBootViewModel.AUTH_STATUS_RETRY_AUTH)) {
                viewModel.authenticateInApp()
            }
        }
        viewModel.errorServiceStop.observe(viewLifecycleOwner) {
            // サービス停止
            ServiceStopErrorDialogFragment().show(parentFragmentManager, "service_stop_dialog")
        }

        viewModel.mutableErrorTitleAndMessage.observe(viewLifecycleOwner) {
            // エラーダイアログ表示
            val dialog = LicenseErrorDialogFragment()
            // The dialog gets its title, message and button text as string arguments under these
            // keys.
            val args = Bundle().apply {
                putString("error_title", it.title)
                putString("error_message", it.message)
                putString("btn_title", it.btnTitle)
            }
            dialog.arguments = args
             dialog.show(parentFragmentManager, "error_dialog")

        }

        // inApp check End
        viewModel.inAppAuthAuthResult.observe(viewLifecycleOwner) {
            // Any in-app result, whatever its value, moves on to check(true), whose outcome
            // arrives through the observers below.
            viewModel.check(true)
        }

        viewModel.mutableDoubleAuth.observe(viewLifecycleOwner) {
            // replace removes this fragment from R.id.fragment without adding to the back stack,
            // so Back then reaches the next fragment's handling rather than this screen.
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment,
                    LicenseDoubleBillingAlertFragment.newInstance(LicenseDoubleBillingAlertFragment.Companion.SOURCE_FIRST_BOOT)
                )
                .commit()
        }

        viewModel.nextInAppState.observe(viewLifecycleOwner) {
            parentFragmentManager.beginTransaction().replace(R.id.fragment,
                LicenseInAppBillingFragment.newInstance()
            )
                .commit()
        }
        viewModel.isNextHome.observe(viewLifecycleOwner) {
            // 次画面遷移
            start()
        }
    }

    /**
     * Routes in order: tutorial if the EULA is not agreed, the permission screen if any permission
     * is missing, otherwise Home. Each branch finishes the activity so it is not left behind the
     * new one.
     */
    private fun start() {
        if (!viewModel.isAgreedEula(requireContext())) {
            startActivity(Intent(requireActivity(), TutorialActivity::class.java))
            requireActivity().finish()
            return
        }

        // A separate PermissionManager is created for each check, and all three permissions must
        // be granted to pass.
        if (!PermissionManager(requireContext()).isAllowPostNotification() ||
            !PermissionManager(requireContext()).isAllowPermissionsExludePostNotification() ||
            !PermissionManager(requireContext()).isAllowPermissionIgnoreBattery()
        ){
            startActivity(Intent(requireActivity(), PermissionActivity::class.java))
            requireActivity().finish()
            return
        }
        // 古いログを削除
        viewModel.deleteOldLogs(requireContext())

        // Service 起動
        viewModel.initService(requireActivity(), homeViewModel)

        // Old logs are deleted and the service is started before Home opens, and only after the
        // EULA and permission checks have passed.
        startActivity(Intent(requireActivity(), HomeActivity::class.java))
        requireActivity().finish()
    }
}
