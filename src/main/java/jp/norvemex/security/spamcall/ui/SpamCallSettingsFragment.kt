package jp.norvemex.security.spamcall.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamCallSettingsBinding
import jp.norvemex.security.databinding.LayoutCallIncomingSettingsBinding
import jp.norvemex.security.spamcall.viewmodel.SpamCallSettingsViewModel

/**
 * 電話セキュリティ 設定 Fragment（各設定画面への入口とポップアップ表示位置の設定）
 */
class SpamCallSettingsFragment : Fragment() {

    private lateinit var binding: FragmentSpamCallSettingsBinding
    private val viewModel: SpamCallSettingsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_spam_call_settings, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val settingsAdapter = SpamCallSettingsAdapter(object : SpamCallSettingsAdapter.OnItemClickListener {
            override fun onCheckChangeListener(isChecked: Boolean) {}

            override fun onItemClickListener(type: Int) {
                when (type) {
                    TYPE_SPAM_CALLING -> findNavController().navigate(R.id.spamCallingSettingFragment)
                    TYPE_SPAM_DENIED -> findNavController().navigate(R.id.spamCallDeniedListSettingFragment)
                    TYPE_SPAM_ANONYMOUS -> findNavController().navigate(R.id.spamCallAnonymousSettingFragment)
                    TYPE_SPAM_INTERNATIONAL -> findNavController().navigate(R.id.spamCallInternationalSettingFragment)
                    TYPE_POPUP -> showPopupPositionDialog()
                }
            }
        })
        binding.recyclerSettings.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerSettings.adapter = settingsAdapter
        settingsAdapter.setData(
            listOf(
                LayoutText(TYPE_SPAM_CALLING, getString(R.string.spam_call_settings_alert), getString(R.string.spam_call_settings_alert_description)),
                LayoutText(TYPE_SPAM_DENIED, getString(R.string.spam_call_settings_deniedlist), getString(R.string.spam_call_settings_deniedlist_description)),
                LayoutText(TYPE_SPAM_ANONYMOUS, getString(R.string.spam_call_settings_anonymous), getString(R.string.spam_call_settings_anonymous_description)),
                LayoutText(TYPE_SPAM_INTERNATIONAL, getString(R.string.spam_call_settings_international), getString(R.string.spam_call_settings_international_description)),
                LayoutText(TYPE_POPUP, getString(R.string.spam_call_settings_popup), getString(R.string.spam_call_settings_popup_description)),
            )
        )
    }

    /**
     * ポップアップの表示位置を上下の矢印で動かし、OKで保存する
     */
    private fun showPopupPositionDialog() {
        val dialogBinding = LayoutCallIncomingSettingsBinding.inflate(layoutInflater)
        val x = viewModel.getAlertPositionX()
        var y = viewModel.getAlertPositionY()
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
