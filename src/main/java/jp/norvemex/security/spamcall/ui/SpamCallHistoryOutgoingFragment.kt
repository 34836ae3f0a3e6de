/*
 * Shows the outgoing call history list in a fragment whose view model is shared with the hosting
 * activity. onCreateView inflates the data-bound layout and gives it the view model. onViewCreated
 * then sets up the RecyclerView and its adapter, and starts observing. Tapping an item navigates
 * to the detail screen through the parent history fragment's generated directions. The
 * CHECK_VISIBLE argument adds bottom padding to the list and is passed to the view model before
 * history is requested.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrovik.sdk.numbersearch.type.NumberType
import jp.norvemex.security.R
import jp.norvemex.security.custom_view.DividerItemDecoration
import jp.norvemex.security.databinding.FragmentSpamCallHistoryOutgoingBinding
import jp.norvemex.security.home.OtherItemDecoration
import jp.norvemex.security.spamcall.ui.adapter.SpamCallHistoryListAdapter
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel

class SpamCallHistoryOutgoingFragment : Fragment() {

    /**
     * Scoped to the activity, so sibling fragments asking for this view model get the same
     * instance.
     */
    private val viewModel by activityViewModels<SpamCallHistoryViewModel>()

    /**
     * Set in onCreateView, which runs before onViewCreated reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSpamCallHistoryOutgoingBinding
    /**
     * Must be assigned before the observers below can call setData; it is assigned inside the
     * apply block, ahead of them.
     */
    private lateinit var listAdapter: SpamCallHistoryListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =  DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_spam_call_history_outgoing,
            container,
            false
        )
        // Lets bound LiveData expressions in the layout update while this fragment's view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        binding.recyclerOutgoing.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())

            val dividerItemDecoration = DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL, // 방향 Vertical!
                true
            ).apply {
                setDrawable(resources.getDrawable(R.drawable.divider, null))
            }
            addItemDecoration(dividerItemDecoration)
            addItemDecoration(OtherItemDecoration.createDefaultDecoration(requireContext()))

            val onItemClickListener = object: SpamCallHistoryListAdapter.OnItemClickListener {
                override fun onItemChecked(number: String, numberType: NumberType) {
                    // Passes the enum's position rather than the enum, so reordering the
                    // NumberType constants changes what the detail screen receives.
                    val addType = numberType.ordinal
                    val phoneDetail = getString(R.string.spam_call_history_detail_outgoing)
                    val action =
                        SpamCallHistoryFragmentDirections.actionSpamCallHistoryFragmentToSpamCallHistoryDetailFragment(2, number, addType, phoneDetail)
                    findNavController().navigate(action)
                }
            }

            listAdapter = SpamCallHistoryListAdapter(onItemClickListener, viewModel)
            adapter = listAdapter

            arguments?.let {
                if (it.getBoolean("CHECK_VISIBLE")) {
                    val paddingBottomInDp = 50
                    val scale = context.resources.displayMetrics.density
                    // For example, at density 2.625, 50 times 2.625 is 131.25, which toInt
                    // truncates to 131 px.
                    val paddingBottomInPx = (paddingBottomInDp * scale).toInt()

                    setPadding(0, 0, 0, paddingBottomInPx)
                }
            }
        }

        // A missing argument bundle or missing key counts as false.
        viewModel.checked(arguments?.getBoolean("CHECK_VISIBLE") ?: false)


        // The request is made before the observers are attached; LiveData hands its latest value
        // to a new observer, so results set in between are still delivered.
        viewModel.getOutgoingCallHistory()
        viewModel.mOutgoingHistoryList.observe(viewLifecycleOwner) {
            // Null or empty emissions are ignored, so the adapter keeps showing its previous rows;
            // emptiness is shown only through the flag observed below.
            if (it.isNullOrEmpty()) return@observe
            listAdapter.setData(it)
        }
        // Feeds the same adapter as the list above, so the last non-empty emission from either
        // list decides what is shown.
        viewModel.mOutgoindCheckHistoryList.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) return@observe
            listAdapter.setData(it)
        }
        viewModel._mIsEmptyOutgoingHistoryList.observe(viewLifecycleOwner) {
            binding.emptyLayout.visibility = if (it) View.VISIBLE else View.GONE
        }


    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
