/*
 * Runs the Wi-Fi check main screen: it shows connection status, an expandable detail section, an
 * on/off switch and links to the log and info screens. onCreateView fetches the
 * ConnectivityManager, adds the toolbar menu, observes Wi-Fi state and inflates the data-bound
 * layout. onViewCreated then wires click listeners and view-model observers. Each observer
 * refreshes the view model through setIsWifiConnecting(cm) followed by setNetworkStatusView.
 */
package jp.norvemex.security.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.MenuProvider
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentWifiCheckMainBinding
import jp.norvemex.security.wifi.dialog.WifiCheckConfirmOffDialogFragment

class WifiCheckMainFragment : Fragment() {
    /**
     * activityViewModels gives one instance per host activity, so the expand and connection state
     * outlive a recreated view of this fragment.
     */
    private val viewModel: WifiCheckMainViewModel by activityViewModels()
    private lateinit var binding: FragmentWifiCheckMainBinding
    /**
     * Assigned first in onCreateView. Every observer hands it to setIsWifiConnecting, so it must
     * be set before any of them fires.
     */
    private lateinit var cm : ConnectivityManager

    companion object MyBindingAdapter {
        @BindingAdapter("android:src")
        @JvmStatic
        fun ImageView.setImageViewResource(resourceId: Int) {
            this.setImageResource(resourceId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        viewModel.setIsWifiConnecting(cm)

        // ActionBarにメニューを追加
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // メニューを追加
                menuInflater.inflate(R.menu.wifi_check_menu, menu)
            }

            // Only the question item is consumed. Returning false for every other id leaves those
            // items to other handlers.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.question -> {
                        findNavController().navigate(R.id.action_wifiCheckMainFragment_to_wifiCheckInfoFragment)
                        return true
                    }

                    else -> return false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)


        // The it == true test treats a null emission like false, so the detail section is hidden
        // unless the value is exactly true.
        WifiStateLiveData(requireContext()).observe(viewLifecycleOwner) {
            if(it == true){
                viewModel.setExpandGroupVisibility(View.VISIBLE)
            }else{
                viewModel.setExpandGroupVisibility(View.GONE)
            }
            viewModel.setIsWifiConnecting(cm)
            viewModel.setNetworkStatusView()
        }

        // binding is assigned only here, and onViewCreated reads it.
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_wifi_check_main, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = this.viewModel
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.imgMore.setOnClickListener {
            if (binding.expandGroup.visibility == View.GONE) {
                viewModel.setExpandGroupVisibility(View.VISIBLE)
            } else {
                viewModel.setExpandGroupVisibility(View.GONE)
            }
        }
        // An open section stays open only if getWifiState() is true and mIsWifiConnecting holds
        // true. If getWifiState() is false or the value is null, it closes. If the value is false,
        // the inner check closes it.
        if (binding.expandGroup.visibility == View.VISIBLE) {
            if (viewModel.getWifiState() && viewModel.mIsWifiConnecting.value!= null){
                if(!viewModel!!.mIsWifiConnecting.value!!){     // Wi-Fi未接続なら展開部分を閉じる
                    viewModel.setExpandGroupVisibility(View.GONE)
                }
            }else{
                viewModel.setExpandGroupVisibility(View.GONE)
            }
        }

        // 「接続ログ」
        binding.layoutHistory.setOnClickListener {
            it.findNavController()
                .navigate(R.id.action_wifiCheckMainFragment_to_wifiCheckLogFragment)
        }

        // Wi-Fiチェック有効
        binding.switchEnabled.isChecked = viewModel.isStatusEnabled()
        binding.switchEnabled.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onEnabledBtnClick(isChecked)
        }

        // Wi-Fiチェック有効OFF 確認ダイアログ
        viewModel.state.observe(viewLifecycleOwner) {
            // ダイアログの表示
            val dialog =
                WifiCheckConfirmOffDialogFragment()
            dialog.show(requireParentFragment().parentFragmentManager)
        }

        // This flips the switch back on. If it was off, the listener fires and calls
        // onEnabledBtnClick(true).
        viewModel.stateCancel.observe(viewLifecycleOwner) {
            binding.switchEnabled.isChecked = true
        }

        // A new latest record or log list triggers the same status refresh.
        viewModel.mLatestData.observe(viewLifecycleOwner) {
            viewModel.setIsWifiConnecting(cm)
            viewModel.setNetworkStatusView()
        }
        viewModel.mAllLogs.observe(viewLifecycleOwner) {
            viewModel.setIsWifiConnecting(cm)
            viewModel.setNetworkStatusView()
        }
    }
}
