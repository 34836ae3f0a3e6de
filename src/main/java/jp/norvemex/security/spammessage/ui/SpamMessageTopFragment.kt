/*
 * Shows the spam message blocking on/off screen. It uses a SpamMessageTopViewModel scoped to the
 * activity, so other fragments of that activity share it. onCreateView registers the options menu
 * against the view lifecycle and inflates the data-bound layout. onViewCreated then loads the
 * enabled state and observes it to keep the switch and status display in step. Turning the switch
 * on takes effect at once, while turning it off goes through a confirmation dialog.
 */
package jp.norvemex.security.spammessage.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamMessageTopBinding
import jp.norvemex.security.spammessage.viewmodel.SpamMessageTopViewModel

/**
 * スパムメッセージブロック機能のトップ本体.
 */
class SpamMessageTopFragment : Fragment() {

    /**
     * ViewModel
     */
    private val viewModel: SpamMessageTopViewModel by activityViewModels()

    /**
     * データバインディング
     */
    private lateinit var binding: FragmentSpamMessageTopBinding

    /**
     * {@inheritDoc}
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // メニュー表示と切替
        requireActivity().addMenuProvider(
            SpamMessageMenuProvider(),
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        )

        // attachToRoot is false because the fragment returns the root view and the framework adds
        // it to the container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_spam_message_top,
            container,
            false
        )

        // Uses viewLifecycleOwner, so bindings stay tied to the view for as long as it lives.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = this.viewModel

        return binding.root
    }

    /**
     * {@inheritDoc}
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The load is requested before observing, and whatever isEnabled holds is delivered to the
        // observer below once the view is started.
        viewModel.loadIsEnabled()

        // スイッチ連携
        viewModel.isEnabled.observe(viewLifecycleOwner) {
            // Setting isChecked here also fires the checked-change listener registered below
            // whenever the value actually changes.
            binding.switchEnabled.isChecked = it
            updateDisplayStatus(it)
        }

        // スイッチイベント
        binding.switchEnabled.setOnCheckedChangeListener { _, b ->
            if (b) {
                // Switching on needs no confirmation, so the ViewModel is told and the display is
                // updated at once rather than waiting for the observer.
                viewModel.enabled(b)
                updateDisplayStatus(b)
            } else {
                // The switch already shows off here, and the dialog decides whether that sticks.
                // Its No button sets the switch back to checked, which re-enters the on branch
                // above and re-enables.
                openConfigurationDialog()
            }
        }

        // 履歴
        binding.layoutHistory.setOnClickListener {
            // 遷移
            val action =
                SpamMessageHistoryFragmentDirections
                    .actionGlobalSpamMessageHistoryFragment(false)
            // Uses the global action from the history fragment's directions, passing false as its
            // only argument.
            findNavController().navigate(action)
        }

        // 設定
        binding.layoutSettings.setOnClickListener {
            // 遷移
            findNavController().navigate(
                R.id.action_spamMessageTopFragment_to_spamMessageSettingFragment
            )
        }
    }

    /**
     * 確認ダイアログを開く.
     */
    private fun openConfigurationDialog() {
        // ON/OFF変更前
        AlertDialog.Builder(activity)
            .setTitle(R.string.spam_message_off_confirmation_dialog_title)
            .setMessage(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_message)
            .setPositiveButton(
                jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_yes
            ) { _, _ ->
                viewModel.enabled(false)
                // The dialog cannot be dismissed without a button, and Yes commits the off state
                // to the ViewModel and greys the status display.
                updateDisplayStatus(false)
            }
            .setNegativeButton(
                jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_no
            ) { _, _ ->
                binding.switchEnabled.isChecked = true
            }
            .setCancelable(false)
            .show()
    }

    /**
     * 状態表示更新
     *
     * @param enabled 有効状態
     */
    private fun updateDisplayStatus(enabled: Boolean) {
        // Each state pairs an image, a label and a text colour: on uses the normal text colour,
        // off the grey one.
        if (enabled) {
            binding.imageStatus.setImageResource(R.drawable.spam_message_main_on)
            binding.textDeviceStatus.text = getString(R.string.sagiwall_enabled_title)
            binding.textDeviceStatus.setTextColor(
                resources.getColor(R.color.text_color, null)
            )
        } else {
            binding.imageStatus.setImageResource(R.drawable.spam_message_main_off)
            binding.textDeviceStatus.text =
                getString(R.string.wifi_check_status_disbale_title)
            binding.textDeviceStatus.setTextColor(
                resources.getColor(R.color.button_gray_text_color, null)
            )
        }
    }

    /**
     * メニュー表示
     */
    inner class SpamMessageMenuProvider : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            // オプションメニューの設定
            menuInflater.inflate(R.menu.spam_message_top_action_bar, menu)
        }

        /**
         * Returns true only when the question item was handled, and any other id returns false so
         * that other menu providers can handle it.
         */
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            when (menuItem.itemId) {
                R.id.question -> {
                    // メニューの「?」が押された
                    findNavController().navigate(
                        R.id.action_spamMessageTopFragment_to_spamMessageHowToUseFragment
                    )
                }
                else -> return false
            }
            return true
        }
    }
}
