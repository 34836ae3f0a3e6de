/*
 * Shows the setting for how anonymous calls are handled, as two buttons where exactly one is
 * checked, backed by a view model shared with the hosting activity. The view model's blockMethod
 * LiveData is the only thing that sets the buttons' checked states. Clicks only send a new value
 * through setBlockMethod. getBlockMethod is called before the observer is attached.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamCallAnonymousSettingBinding
import jp.norvemex.security.spamcall.viewmodel.SpamCallAnonymousSettingViewModel

class SpamCallAnonymousSettingFragment : Fragment() {
    /**
     * activityViewModels scopes this instance to the activity, so other fragments of the same
     * activity get the same object and its values.
     */
    private val viewModel: SpamCallAnonymousSettingViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSpamCallAnonymousSettingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //This transforms the XML into Binding components
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_spam_call_anonymous_setting, container, false)
        // LifecycleOwner is necessary in order to get updates from a LiveData in the binding object
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // レイアウト初期化
        viewModel.getBlockMethod()
        viewModel.blockMethod.observe(viewLifecycleOwner) {
            // 0 checks btnAlert; every other value checks btnDenied, so a value of 1 and any
            // unexpected value like 5 look the same.
            when (it) {
                0 -> {
                    binding.btnAlert.isChecked = true
                    binding.btnDenied.isChecked = false
                }
                else -> {
                    binding.btnAlert.isChecked = false
                    binding.btnDenied.isChecked = true
                }
            }
        }

        // The click listeners do not set checked states; the button states change only when the
        // observer above receives a new blockMethod value.
        binding.btnAlert.setOnClickListener {
            viewModel.setBlockMethod(0)
        }

        binding.btnDenied.setOnClickListener {
            viewModel.setBlockMethod(1)
        }
    }
}
