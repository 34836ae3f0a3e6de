/*
 * Shows the virus scan while it runs. When the view is created it registers a back handler,
 * requests an immediate definition update, observes the scan result and then starts the scan. When
 * a result arrives it moves to the completion screen unless the scan was cancelled. Scan state
 * lives in an activity-scoped view model, so it is shared with other fragments of the same
 * activity and outlives this fragment.
 */
package jp.norvemex.security.virus.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentVirusScaningBinding
import jp.norvemex.security.virus.suheduler.VirusScanDatUpdateScheduler
import jp.norvemex.security.virus.viewmodel.VirusScaningViewModel

/**
 * ウィルススキャン実行中画面
 */
class VirusScaningFragment : Fragment() {
    private val viewModel: VirusScaningViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding gets the view lifecycle owner, so bound views stop observing once the view
        // is destroyed even if the fragment itself lives on.
        val binding = DataBindingUtil.inflate<FragmentVirusScaningBinding>(inflater, R.layout.fragment_virus_scaning, container, false)
            .also {
                it.lifecycleOwner = viewLifecycleOwner
                it.viewModel = viewModel
            }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //PF4:Back処理（開始処理）
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backButtonCallback)

        //PF5:早期アップデート（開始処理）
        VirusScanDatUpdateScheduler.startUpdateNow(requireContext())

        // Tied to viewLifecycleOwner, so when the view is recreated a fresh observer replaces the
        // old one instead of adding to it; the emitted value is passed on as thretCount.
        viewModel.completeState.observe(viewLifecycleOwner) { isRisk ->

            //PF1:キャンセル時はスキップ
            if(viewModel.isCancel()) {
                return@observe
            }

            //PF2:スキャン結果(安全 / 未対応脅威)を受け取ったときの遷移処理
            val action = VirusScaningFragmentDirections.actionVirusScaningFragmentToVirusScanSafeCompleteFragment(
                    thretCount = isRisk
            )
            findNavController().navigate(action)
        }

        //PF3:スキャン実施（開始処理）
        viewModel.startScan(requireContext())
    }

    //PF4:Back処理（コールバック処理）
    private val backButtonCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        // Cancels before popping, so the observer's isCancel check skips any result that arrives
        // after the user leaves.
        override fun handleOnBackPressed() {
            viewModel.cancelScan()
            findNavController().popBackStack()
        }
    }
    fun cancelScan() {
        viewModel.cancelScan()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 非表示の間は無効化しておく
        backButtonCallback.isEnabled = !hidden
    }
}
