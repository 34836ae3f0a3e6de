/*
 * Shows a license double-billing alert and sends the user onward according to how this screen was
 * reached. The layout binds to an activity-scoped view model, and a checkbox saves the "do not
 * display" choice through it. The cancel card opens the Google Play subscription page, and the
 * close button finishes the host activity. Tapping "use app" branches on the navigation argument
 * source: first boot goes to home or the permission screen, home pops back, and terms starts
 * activation and then opens the permission screen.
 */
package jp.norvemex.security.license.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.zenrivio.sdk.SdkManagementHub
import com.zenrivio.sdk.enablers.activation.SdkActivation
import com.zenrivio.sdk.enablers.activation.SdkActivationManager
import com.zenrivio.sdk.user.USER_MANAGEMENT_ENTITY
import jp.norvemex.security.FirstBootViewModel
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentLicenseDoubleBillingAlertBinding
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.home.HomeViewModel
import jp.norvemex.security.license.service.LicenseCheckScheduler
import jp.norvemex.security.license.viewmodel.LicenseDoubleBillingAlertViewModel
import jp.norvemex.security.permission.PermissionActivity
import jp.norvemex.security.permission.manager.PermissionManager

class LicenseDoubleBillingAlertFragment: Fragment() {
    companion object {
        /**
         * fragment 実行のタイミングを区別するための定数
         * SOURCE_FIRST_BOOT: 初回起動時
         * SOURCE_HOME: ホーム画面
         * SOURCE_TERMS: 利用規約同意時
         */
        val SOURCE_FIRST_BOOT = 0
        val SOURCE_HOME = 1
        val SOURCE_TERMS = 2
        /**
         * Stores the source under the key "source" in the arguments bundle, which is the bundle
         * navArgs reads when onViewCreated checks args.source.
         */
        fun newInstance(source: Int): LicenseDoubleBillingAlertFragment {
            val fragment = LicenseDoubleBillingAlertFragment()
            fragment.arguments = Bundle().apply {
                putInt("source", source)
            }
            return fragment
        }
    }
    private lateinit var binding: FragmentLicenseDoubleBillingAlertBinding
    /**
     * Scoped to the host activity, so other fragments in that activity share this instance and its
     * saved state.
     */
    private val viewModel: LicenseDoubleBillingAlertViewModel by activityViewModels()
    private val args: LicenseDoubleBillingAlertFragmentArgs by navArgs()
    private val firstViewModel: FirstBootViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ActionBar
        (activity as AppCompatActivity).window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.text_color)
        (activity as AppCompatActivity).supportActionBar?.show()
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.app_name)
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_license_double_billing_alert, container, false
        )
        // A lifecycle owner is needed for LiveData expressions in the layout to update while this
        // fragment's view is alive.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.cardCancel.setOnClickListener {
            // Google Playのアプリ別の定期購入ページ表示
            val packageName = requireActivity().packageName
            // The sku value is fixed and only the package name comes from the running app.
            // FLAG_ACTIVITY_NEW_TASK opens the Play page in its own task.
            val url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", "securityone_ma_440", packageName)
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        binding.buttonClose.setOnClickListener {
            requireActivity().finish()
        }

        // The checkbox is reset before its listener is attached, so this reset does not call
        // saveIsNotDisplay. Each later toggle saves at once, including unchecking.
        binding.checkNotDisplay.isChecked = false
        binding.checkNotDisplay.setOnCheckedChangeListener { _, isChecked ->
            viewModel.saveIsNotDisplay(isChecked)
        }

        binding.textUseApp.setOnClickListener {
            when (args.source) {
                SOURCE_FIRST_BOOT -> {
                    // 権限がすべて許可されていれば権限画面をスキップ
                    if (PermissionManager(requireContext()).isAllowPostNotification() && PermissionManager(requireContext()).isAllowPermissionsExludePostNotification() && PermissionManager(requireContext()).isAllowPermissionIgnoreBattery()) {
                        // 古いlogを削除
                        firstViewModel.deleteOldLogs(requireContext())
                        // 各種serviceを起動する
                        firstViewModel.initService(requireActivity(), homeViewModel)
                        val homeActivityIntent = Intent(requireActivity(), HomeActivity::class.java)
                        // Passes ARGS_IS_SKIP_SHOW_DOUBLEBILLING as true so HomeActivity receives
                        // the skip flag.
                        homeActivityIntent.putExtra(HomeActivity.ARGS_IS_SKIP_SHOW_DOUBLEBILLING, true)
                        startActivity(homeActivityIntent)
                        // Finishing here means Back from home or permissions does not return to
                        // this alert.
                        requireActivity().finish()
                    } else {
                        val intent = Intent(requireActivity(), PermissionActivity::class.java)
                        startActivity(intent)
                        requireActivity().finish()
                    }
                }
                SOURCE_HOME -> {
                    // Only the nav back stack is popped, returning to the previous destination
                    // without finishing the activity.
                    findNavController().popBackStack()
                }
                SOURCE_TERMS -> {
                    startAccessibility()
                }
                else -> {
                    // 不明な場合はActivityを終了
                    requireActivity().finish()
                }
            }
        }
    }

    private fun startAccessibility() {
        // Passes the nullable context rather than requireContext(), so a detached fragment hands
        // null to the scheduler.
        LicenseCheckScheduler.start(context)
        val mhs = SdkManagementHub.getInstance(requireContext())
        // Casts the entity to SdkActivationManager, which throws if the hub returns a different
        // type.
        val activationManager = mhs.getUserManagementEntity(
            USER_MANAGEMENT_ENTITY.USER_QUICK_ACTIVATION
        ) as SdkActivationManager
        val request = SdkActivation.QuickActivationRequest()
        // Activation is requested with the EULA marked accepted and timestamped in epoch
        // milliseconds from the current clock.
        request.setEulaAccepted(true)
        request.setEulaAcceptedTime(System.currentTimeMillis())
        activationManager.activate(request)

        // 権限設定画面へ遷移
        val intent = Intent(requireContext(), PermissionActivity::class.java)
        startActivity(intent)
        // The permission screen is started only after activate() is called, and this activity is
        // finished so it is not left on the stack.
        requireActivity().finish()
    }
}
