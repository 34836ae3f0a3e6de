/*
 * Shows the international-call setting as three buttons backed by a view model shared across the
 * activity. When the view is created it asks the model to load the stored method and then mirrors
 * each value it emits onto the buttons, so exactly one button ends up checked. A click only sends
 * 0, 1 or 2 to setBlockMethod and sets no checked state itself. The buttons change only when the
 * observer receives the new value.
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
import jp.norvemex.security.databinding.FragmentSpamCallInternationalSettingBinding
import jp.norvemex.security.spamcall.viewmodel.SpamCallInternationalSettingViewModel

/**
 * 電話セキュリティ 国際電話 設定 Fragment
 *
 * @property binding Data Binding
 */
class SpamCallInternationalSettingFragment : Fragment() {

    private lateinit var binding: FragmentSpamCallInternationalSettingBinding
    /**
     * activityViewModels returns the instance scoped to the host activity, so other fragments in
     * that activity see the same blockMethod.
     */
    private val viewModel: SpamCallInternationalSettingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_spam_call_international_setting, container, false)
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The load runs each time the view is recreated, and the observer below gets whatever
        // value is current once it starts.
        viewModel.loadBlockMethod()
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so it
        // never touches a binding from an old view.
        viewModel.blockMethod.observe(viewLifecycleOwner) {
            when (it) {

                0 -> {
                    binding.btnNothing.setChecked(true)
                    binding.btnAlert.setChecked(false)
                    binding.btnDenied.setChecked(false)
                }
                1 -> {
                    binding.btnNothing.setChecked(false)
                    binding.btnAlert.setChecked(true)
                    binding.btnDenied.setChecked(false)
                }
                else -> {
                    binding.btnNothing.setChecked(false)
                    binding.btnAlert.setChecked(false)
                    binding.btnDenied.setChecked(true)
                }
            }
        }

        binding.btnNothing.setOnClickListener{
            viewModel.setBlockMethod(0)
        }

        binding.btnAlert.setOnClickListener{
            viewModel.setBlockMethod(1)
        }

        binding.btnDenied.setOnClickListener{
            viewModel.setBlockMethod(2)
        }
    }
}
