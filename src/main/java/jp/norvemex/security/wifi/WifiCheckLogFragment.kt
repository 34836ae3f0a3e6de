/*
 * Shows the Wi-Fi scan log list. The layout is data-bound to a view model shared with the host
 * activity, and a RecyclerView adapter receives each new log list from mAlllogs. Tapping an entry
 * marks it read, saves it and opens the detail screen with its risk type and found time.
 */
package jp.norvemex.security.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.norvemex.room.wifi.WifiScanLog
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentWifiCheckLogBinding

class WifiCheckLogFragment : Fragment() {
    private lateinit var binding: FragmentWifiCheckLogBinding
    private val viewModel: WifiCheckLogViewModel by activityViewModels()

    private lateinit var listAdapter: WifiLogAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_wifi_check_log,
            container, false
        )
        // Tying the binding to the view's lifecycle stops LiveData updates once the view is
        // destroyed, even if the fragment instance lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.viewLog)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        listAdapter = WifiLogAdapter(object : WifiLogAdapter.OnItemClickListener {
            override fun onItemClickListener(data: WifiScanLog, riskFoundTime: String) {
                data.unread = false
                viewModel.update(data)
                val action =
                    WifiCheckLogFragmentDirections.actionWifiCheckLogFragmentToWifiScanLogDetailFragment(
                        data.riskType!!, riskFoundTime
                    )
                findNavController().navigate(action)
            }
        }, requireContext())
        recyclerView.adapter = listAdapter

        // Observed with viewLifecycleOwner, so each recreated view registers a fresh observer and
        // the old one goes away with its view; every emission is handed to the adapter, and then
        // setMLogEmpty is called.
        viewModel.mAlllogs.observe(viewLifecycleOwner, Observer {
            listAdapter.submitList(it)
            viewModel.setMLogEmpty()
        })
    }
}
