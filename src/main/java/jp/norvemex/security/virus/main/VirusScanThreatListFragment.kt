package jp.norvemex.security.virus.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentVirusCheckHistoryBinding
import jp.norvemex.security.virus.viewmodel.VirusScanThreatListViewModel

/**
 * ウィルスチェック詳細ログ一覧Fragmentクラス
 */
class VirusScanThreatListFragment : Fragment() {

    /**
     * Scoped to the activity, so the list state survives navigating to the detail screen and back.
     */
    private val viewModel: VirusScanThreatListViewModel by activityViewModels()
    private lateinit var binding: FragmentVirusCheckHistoryBinding
    private lateinit var logAdapter: VirusScanThreatAppsAdapter
    /**
     * Create a view and conduct observation of data
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_virus_check_history,
            container,
            false
        )
        // Required for LiveData expressions in the layout to update; the fragment itself is used
        // as the owner, not viewLifecycleOwner.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    /**
     * ViewModelイベントの購読処理
     *
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewLog.apply {
            // Fixed size assumes list changes never resize the RecyclerView itself.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
        }

        // Hidden until the first list arrives, so the empty message does not flash before data
        // loads.
        binding.textEmptyTitle.isVisible = false
        val listener = object : VirusScanThreatAppsAdapter.OnItemClickListener{
            override fun onItemClickListener(data: VirusScanLog) {

                // A missing pkgName, filePath, appName or appVersion is passed as an empty string;
                // riskFoundTime is still required.
                val action =
                    VirusScanThreatListFragmentDirections.actionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
                        data.riskFoundTime!!,data.pkgName ?: "",data.uid,data.filePath ?: "",data.appName ?: "",data.appVersion ?: ""
                    )
                findNavController().navigate(action)
            }
        }
        logAdapter = VirusScanThreatAppsAdapter(requireContext(), listener)
        binding.viewLog.adapter = logAdapter

        // Observed with the view lifecycle so the observer is removed when the view is destroyed,
        // while the fragment may still live on the back stack.
        viewModel.threatLogs.observe(viewLifecycleOwner) {
            logAdapter.submitList(it)
            // Called after submitList has been queued; the diff runs asynchronously, so the empty
            // state follows the data, not the rendered rows.
            viewModel.setMLogEmpty()// 一覧更新後にEmpty表示を制御する
        }
    }
}
