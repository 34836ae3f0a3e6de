/*
 * Shows a settings screen where the user picks, separately for incoming and outgoing calls,
 * between alert mode (0) and deny mode (1). The view model is shared with the host activity. After
 * asking it to load each mode, the fragment observes that value and sets the matching pair of
 * toggle buttons so one is checked. Button clicks send 0 or 1 back through the view model.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamCallDeniedListSettingBinding
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListSettingViewModel

class SpamCallDeniedListSettingFragment : Fragment() {

    /**
     * Scoped to the activity, so other fragments in the same activity get this same instance and
     * its values.
     */
    private val viewModel: SpamCallDeniedListSettingViewModel by activityViewModels()
    private lateinit var binding: FragmentSpamCallDeniedListSettingBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToParent false because the fragment manager adds the returned root
        // itself; binding is lateinit and must be set here before onViewCreated reads it.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_spam_call_denied_list_setting,
            container,
            false
        )

        // LifecycleOwner（Fragment）をBindingに設定する。
        binding.apply {
            lifecycleOwner = this@SpamCallDeniedListSettingFragment
            viewModel = this@SpamCallDeniedListSettingFragment.viewModel
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 着信の作動モードを選択
        viewModel.getIncomingBlockMethod()
        viewModel.incomingBlockMethod.observe(viewLifecycleOwner, Observer {
            // Only 0 selects alert; null or any other value, such as 1 or 2, falls to deny, so a
            // value not yet loaded shows deny as checked.
            if (it != null && it == 0) {
                binding.btnInComingAlert.isChecked = true
                binding.btnInComingDenied.isChecked = false
            } else {
                binding.btnInComingAlert.isChecked = false
                binding.btnInComingDenied.isChecked = true
            }
        })

        // The click does not set the checked states itself; they are set only by the observer
        // above from incomingBlockMethod.
        binding.btnInComingAlert.setOnClickListener {
            viewModel.setIncomingBlockMethod(0)
        }
        binding.btnInComingDenied.setOnClickListener {
            viewModel.setIncomingBlockMethod(1)
        }

        // 発信の作動モードを選択
        viewModel.getOutgoingBlockMethod()
        // Same mapping as incoming: 0 checks alert, and anything else, including null, checks
        // deny.
        viewModel.outgoingBlockMethod.observe(viewLifecycleOwner, Observer {
            if (it != null && it == 0) {
                binding.btnOutgoingAlert.isChecked = true
                binding.btnOutgoingDenied.isChecked = false
            } else {
                binding.btnOutgoingAlert.isChecked = false
                binding.btnOutgoingDenied.isChecked = true
            }
        })

        binding.btnOutgoingAlert.setOnClickListener {
            viewModel.setOutgoingBlockMethod(0)
        }
        binding.btnOutgoingDenied.setOnClickListener {
            viewModel.setOutgoingBlockMethod(1)
        }
    }
}
