/*
 * Shows the list of incoming calls, using a view model shared with the host activity. onCreateView
 * inflates the data-bound layout and hands it the view model. onViewCreated then sets up the
 * RecyclerView, turns item taps into navigation to the detail screen, and asks the view model to
 * load the incoming history. Two LiveData lists both feed the same adapter, and a boolean LiveData
 * shows or hides the empty-state layout.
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
import jp.norvemex.security.databinding.FragmentSpamCallHistoryIncomingBinding
import jp.norvemex.security.home.OtherItemDecoration
import jp.norvemex.security.spamcall.ui.adapter.SpamCallHistoryListAdapter
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel

class SpamCallHistoryIncomingFragment : Fragment() {
    /**
     * activityViewModels scopes this instance to the host activity, so other fragments of that
     * activity share the same history and check state.
     */
    private val viewModel: SpamCallHistoryViewModel by activityViewModels()

    private lateinit var binding: FragmentSpamCallHistoryIncomingBinding
    private lateinit var listAdapter: SpamCallHistoryListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_spam_call_history_incoming, container, false
        )
        // Binding to viewLifecycleOwner stops the layout's LiveData bindings when the view is
        // destroyed, even if the fragment itself survives.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerIncoming.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL,
                    true
                ).apply {
                    setDrawable(resources.getDrawable(R.drawable.divider, null))
                })
            addItemDecoration(OtherItemDecoration.createDefaultDecoration(requireContext()))
        }

        val listener = object : SpamCallHistoryListAdapter.OnItemClickListener {
            override fun onItemChecked(number: String, numberType: NumberType) {
                // The enum ordinal is passed as an integer argument, so reordering NumberType
                // changes what the detail screen receives.
                val typeNum = numberType.ordinal
                val actionSpamCallHistoryDetailFragment =
                    SpamCallHistoryFragmentDirections.actionSpamCallHistoryFragmentToSpamCallHistoryDetailFragment(
                        1, number, typeNum, getString(R.string.spam_call_history_detail_incoming)
                    )
                findNavController().navigate(actionSpamCallHistoryDetailFragment)
            }
        }

        listAdapter = SpamCallHistoryListAdapter(listener, viewModel)
        binding.recyclerIncoming.adapter = listAdapter


        if (arguments?.getBoolean("CHECK_VISIBLE") == true) {
            // Adds 50dp of bottom padding converted to pixels, for example 100px at density 2.0,
            // but only when "CHECK_VISIBLE" is true.
            binding.recyclerIncoming.setPadding(
                0, 0, 0,
                (50 * binding.recyclerIncoming.context.resources.displayMetrics.density).toInt()
            )
        }
        // A missing bundle or key counts as false.
        viewModel.checked(arguments?.getBoolean("CHECK_VISIBLE") ?: false)

        // The load is requested before the observers are attached; LiveData still delivers its
        // latest value once each observer attaches.
        viewModel.getIncomingCallHistory()

        // Null or empty lists are skipped, so the adapter keeps its previous rows; the empty state
        // comes only from the flag observed below.
        viewModel.mIncomingHistoryList.observe(viewLifecycleOwner) { it ->
            if (it.isNullOrEmpty()) return@observe
            listAdapter.setData(it)
        }

        // This writes to the same adapter, so whichever list emitted last decides the rows shown.
        viewModel.mIncomingCheckHistoryList.observe(viewLifecycleOwner) { it ->
            if (it.isNullOrEmpty()) return@observe
            listAdapter.setData(it)
        }

        viewModel._mIsEmptyIncomingHistoryList.observe(viewLifecycleOwner) {
            if (it) {
                binding.emptyLayout.visibility = View.VISIBLE
            } else {
                binding.emptyLayout.visibility = View.GONE
            }
        }

    }
}
