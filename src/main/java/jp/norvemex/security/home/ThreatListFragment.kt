/*
 * Shows the threat list in a RecyclerView and keeps it in step with an activity-scoped view model.
 * Three LiveData sources can rebuild the list: Wi-Fi state, the latest result and the scan logs.
 * Each rebuild submits the result of getThreatDataList to the adapter and stores its size in
 * mThreatDataCount. The observers are registered in onCreateView but the adapter is only created
 * in onViewCreated; this works because LiveData delivers values only once the view lifecycle has
 * started. Tapping a row navigates to the virus or Wi-Fi log screen according to its type.
 */
package jp.norvemex.security.home

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentThreatListBinding
import jp.norvemex.security.wifi.WifiStateLiveData

class ThreatListFragment : Fragment() {

    /**
     * Scoped to the activity, so other fragments in the same activity share this instance and its
     * LiveData.
     */
    private val viewModel: ThreatListViewModel by activityViewModels()
    private lateinit var cm: ConnectivityManager
    /**
     * Assigned in onViewCreated and read by the observers below, which must not fire before that.
     */
    private lateinit var listAdapter: ThreatListAdapter

    private lateinit var binding: FragmentThreatListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_threat_list,
            container,
            false
        )

        cm = requireContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Set once up front so the Wi-Fi flag has a value before any list is built.
        viewModel.setIsWifiConnecting(cm)

        val wifiLiveData = WifiStateLiveData(requireContext())
        // On every Wi-Fi state change the connection flag is refreshed first, and only then is the
        // list rebuilt.
        wifiLiveData.observe(viewLifecycleOwner) {
            viewModel.setIsWifiConnecting(cm)
            viewModel.getThreatDataList().also { list ->
                listAdapter.submitList(list)
                viewModel.mThreatDataCount.value = list.size
            }
        }

        // A missing result, or one without riskLevel, leaves the current list untouched.
        viewModel.mLatestData.observe(viewLifecycleOwner) { result ->
            if (result == null || result.riskLevel == null) {
                return@observe
            }
            viewModel.setIsWifiConnecting(cm)
            viewModel.getThreatDataList().also { list ->
                listAdapter.submitList(list)
                viewModel.mThreatDataCount.value = list.size
            }
        }

        // Changes to the scan logs rebuild the list without refreshing the Wi-Fi flag.
        viewModel.mScanLogs.observe(viewLifecycleOwner) {
            viewModel.getThreatDataList().also { list ->
                listAdapter.submitList(list)
                viewModel.mThreatDataCount.value = list.size
            }
        }

        // The view lifecycle is the lifecycle owner here, as the observers use.
        binding.lifecycleOwner = viewLifecycleOwner
        // Lets the layout's binding expressions read the view model's LiveData.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.viewList)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Row taps are sent here, and the target screen is chosen by the item's threatType.
        listAdapter = ThreatListAdapter(
            object : ThreatListAdapter.OnItemClickListener {
                override fun onItemClickListener(data: ThreatData) {
                    // 1: virus check, 2: Wi-Fi check
                    when (data.threatType) {
                        1 -> {
                            // Global actions can be followed from whichever destination is
                            // currently shown in the navigation graph.
                            recyclerView.findNavController().navigate(
                                R.id.action_global_virusScanThreatListFragment
                            )
                        }
                        2 -> {
                            recyclerView.findNavController().navigate(
                                R.id.action_global_wifiCheckLogFragment
                            )
                        }
                    }
                }
            }
        )
        recyclerView.adapter = listAdapter
    }
}
