package jp.norvemex.security.spammessage.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamMessageSettingBinding
import jp.norvemex.security.databinding.LayoutCallIncomingSettingsBinding
import jp.norvemex.security.spammessage.viewmodel.SpamMessageSettingViewModel

/**
 * 迷惑SMS対策 設定 Fragment（警告ポップアップの表示有無と表示位置）
 */
class SpamMessageSettingFragment : Fragment() {

    private lateinit var binding: FragmentSpamMessageSettingBinding
    private val viewModel: SpamMessageSettingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_spam_message_setting, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.loadAlertPopupEnabled()
        viewModel.isEnabledAlertPopup.observe(viewLifecycleOwner) {
            binding.switchSpamMessagePopUp.isChecked = it
        }
        binding.switchSpamMessagePopUp.setOnClickListener {
            viewModel.enabledAlertPopup(binding.switchSpamMessagePopUp.isChecked)
        }
        binding.lauyoutPopupPosition.setOnClickListener { showPopupPositionDialog() }
    }

    /**
     * ポップアップの表示位置を上下の矢印で動かし、OKで保存する
     */
    private fun showPopupPositionDialog() {
        val dialogBinding = LayoutCallIncomingSettingsBinding.inflate(layoutInflater)
        val x = viewModel.getAlertPositionX() ?: 0
        var y = viewModel.getAlertPositionY() ?: 0
        dialogBinding.textTop.text = getString(R.string.spam_popup_position_up)
        dialogBinding.textBottom.text = getString(R.string.spam_popup_position_down)
        dialogBinding.topLayout.setOnClickListener { y -= POPUP_POSITION_STEP }
        dialogBinding.bottomLayout.setOnClickListener { y += POPUP_POSITION_STEP }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.spam_call_popup_title)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.ok) { _, _ -> viewModel.saveAlertPosition(x, y) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    companion object {
        private const val POPUP_POSITION_STEP = 100
    }
}
