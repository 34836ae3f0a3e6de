/*
 * Shows a report form for a URL that was flagged in error and hands the send to the shared view
 * model. The URL field is read-only and prefilled with the most recent warning URL. The fragment
 * then waits for the result event: a success status moves to the completion screen, and any other
 * status opens an error dialog. The binding is created in onCreateView, so onViewCreated must run
 * after it.
 */
package jp.norvemex.security.sagiwall

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.dorvevan.android.sagiwall.urlcheck.data.StatusTypes
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSagiwallMistakeReportBinding

class SagiwallMistakeReportFragment : Fragment() {
    private lateinit var binding: FragmentSagiwallMistakeReportBinding
    /**
     * This instance is scoped to the host activity, so it outlives this fragment's view and is
     * shared with other fragments of the same activity.
     */
    private val viewModel: SagiwallMistakeReportViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as AppCompatActivity).window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.text_color)
        (activity as AppCompatActivity).supportActionBar?.show()
        (activity as AppCompatActivity).supportActionBar?.title =
            getString(R.string.sagiwall_mistake_report_title)
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_sagiwall_mistake_report,
                container,
                false
            )
        // This lets LiveData bound in the layout follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    /**
     * フラグメントのViewが作られた瞬間に呼ばれます。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null key listener stops keyboard editing, but setText below still works.
        binding.editTextUrl.keyListener = null
        val url = Sagiwall.getInstance().getLastMinuteWarningUrl()
        // If there is no recent warning URL, the field stays empty and an empty string is
        // reported.
        if (!url.isNullOrEmpty()) {
            val displayUrl = Sagiwall.getInstance().getDisplayUrl(url)
            binding.editTextUrl.setText(displayUrl)
        }
        // 報告する
        binding.buttonReport.setOnClickListener {
            // Both texts are read when the button is clicked, not when the view is created.
            viewModel.sendReport(binding.editTextUrl.text.toString(),
                binding.editTextComment.text.toString())
        }

        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // A result is acted on only when getContentIfNotHandled returns non-null.
        viewModel.isResult.observe(viewLifecycleOwner, { event ->
            val result = event.getContentIfNotHandled()
            result?.let {
                // The view model posts enum ordinals, so the result is compared with the ordinal
                // of StatusTypes.success.
                if (it == StatusTypes.success.ordinal) {
                    findNavController().navigate(
                        R.id.action_sagiwallMistakeReportFragment_to_sagiwallMistakeReportCompleteFragment
                    )
                } else {
                    val connectionFailedDialog = ConnectionFailedDialog()
                    connectionFailedDialog.show(parentFragmentManager, "connection_error")
                }
            }
        })
    }

    /**
     * This is a nested class, not an inner one, so it holds no reference to the fragment. The OK
     * button has an empty listener, and the click just closes the dialog.
     */
    class ConnectionFailedDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.sagiwall_mistake_report_title))
                .setMessage(getString(R.string.sagiwall_mistake_report_send_error_message))
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                }
                .create()
        }
    }
}
