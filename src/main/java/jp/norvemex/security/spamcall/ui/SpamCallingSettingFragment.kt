/*
 * Shows two three-way settings, one for incoming and one for outgoing calls, and keeps them in
 * step with SpamCallingSettingViewModel. onCreateView inflates the data-bound layout.
 * onViewCreated then asks the view model to load each stored value, observes it, and checks one of
 * three buttons per direction from the observed code. Taps on a button, its label or its
 * description only send a code to the view model. The observers, not the click handlers, set the
 * checked state.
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
import jp.norvemex.security.databinding.FragmentSpamCallingSettingBinding
import jp.norvemex.security.spamcall.viewmodel.SpamCallingSettingViewModel

class SpamCallingSettingFragment : Fragment() {

    /**
     * Scoped to the host activity, so other fragments of the same activity get this same instance
     * and its loaded values.
     */
    private val viewModel: SpamCallingSettingViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSpamCallingSettingBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_spam_calling_setting,
            container,
            false
        )
        // Needed for LiveData used in the layout's binding expressions to refresh; it uses the
        // fragment itself rather than viewLifecycleOwner.
        binding.lifecycleOwner = this
        // Gives the layout's binding expressions access to the same activity-scoped view model.
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Block method values: 0 = alert only, 1 = reject, anything else = normal
        viewModel.loadIncomingBlockMethod()
        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed and is
        // not added twice when the view is recreated.
        viewModel.incomingBlockMethod.observe(viewLifecycleOwner, Observer { incomingBlockMethod ->
            when (incomingBlockMethod) {
                0 -> {
                    binding.btnInComingAlert.isChecked = true
                    binding.btnInComingNormal.isChecked = false
                    binding.btnInComingDenied.isChecked = false
                }
                1 -> {
                    binding.btnInComingAlert.isChecked = false
                    binding.btnInComingNormal.isChecked = false
                    binding.btnInComingDenied.isChecked = true
                }
                else -> {
                    // The else branch covers 2, which the Normal controls send, and any other
                    // value, so an unexpected code such as 5 checks only btnInComingNormal.
                    binding.btnInComingAlert.isChecked = false
                    binding.btnInComingNormal.isChecked = true
                    binding.btnInComingDenied.isChecked = false
                }
            }
        })

        // The button, its description text and its label all send the same code, so each option
        // has three tap targets.
        binding.btnInComingAlert.setOnClickListener {
            viewModel.setIncomingBlockMethod(0)
        }
        binding.textInComingAlertDescription.setOnClickListener {
            viewModel.setIncomingBlockMethod(0)
        }
        binding.textIncomingAlert.setOnClickListener {
            viewModel.setIncomingBlockMethod(0)
        }

        binding.btnInComingNormal.setOnClickListener {
            // Normal sends 2, which reaches the observer's else branch rather than a case of its
            // own.
            viewModel.setIncomingBlockMethod(2)
        }
        binding.textInComingNormalDescription.setOnClickListener {
            viewModel.setIncomingBlockMethod(2)
        }
        binding.textIncomingNormal.setOnClickListener {
            viewModel.setIncomingBlockMethod(2)
        }

        binding.btnInComingDenied.setOnClickListener {
            viewModel.setIncomingBlockMethod(1)
        }
        binding.textInComingDeniedDescription.setOnClickListener {
            viewModel.setIncomingBlockMethod(1)
        }
        binding.textIncomingDenied.setOnClickListener {
            viewModel.setIncomingBlockMethod(1)
        }

        // The outgoing group follows the same steps as the incoming one: load, observe, then wire
        // the same 0/1/2 codes.
        viewModel.getOutgoinBlockMethod()
        viewModel.outgoingBlockMethod.observe(viewLifecycleOwner, Observer { outgoingBlockMethod ->
            when (outgoingBlockMethod) {
                0 -> {
                    binding.btnOutgoingAlert.isChecked = true
                    binding.btnOutgoingNormal.isChecked = false
                    binding.btnOutgoingDenied.isChecked = false
                }
                1 -> {
                    binding.btnOutgoingAlert.isChecked = false
                    binding.btnOutgoingNormal.isChecked = false
                    binding.btnOutgoingDenied.isChecked = true
                }
                else -> {
                    // As for incoming, any code other than 0 or 1 checks only the Normal button.
                    binding.btnOutgoingAlert.isChecked = false
                    binding.btnOutgoingNormal.isChecked = true
                    binding.btnOutgoingDenied.isChecked = false
                }
            }
        })

        binding.btnOutgoingAlert.setOnClickListener {
            viewModel.setOutgoingBlockMethod(0)
        }
        binding.textOutgoingAlertDescription.setOnClickListener {
            viewModel.setOutgoingBlockMethod(0)
        }
        binding.textOutgoingAlert.setOnClickListener {
            viewModel.setOutgoingBlockMethod(0)
        }

        binding.btnOutgoingNormal.setOnClickListener {
            viewModel.setOutgoingBlockMethod(2)
        }
        binding.textOutgoingNormalDescription.setOnClickListener {
            viewModel.setOutgoingBlockMethod(2)
        }
        binding.textOutgoingNormal.setOnClickListener {
            viewModel.setOutgoingBlockMethod(2)
        }

        // Denied sends 1, the same code the incoming Denied controls use, but to the outgoing
        // setter.
        binding.btnOutgoingDenied.setOnClickListener {
            viewModel.setOutgoingBlockMethod(1)
        }
        binding.textOutgoingDeniedDescription.setOnClickListener {
            viewModel.setOutgoingBlockMethod(1)
        }
        binding.textOutgoingDenied.setOnClickListener {
            viewModel.setOutgoingBlockMethod(1)
        }
    }
}
