/*
 * Shows the completion screen that follows a mistake report. onCreateView sets the status bar
 * color, shows the action bar with the completion title and inflates a data-bound layout that has
 * no view model. No listeners are set, and onViewCreated does nothing.
 */
package jp.norvemex.security.sagiwall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSagiwallMistakeReportCompleteBinding

class SagiwallMistakeReportCompleteFragment : Fragment() {
    private lateinit var binding: FragmentSagiwallMistakeReportCompleteBinding

    /**
     * The cast to AppCompatActivity throws if the host is any other activity type. The safe calls
     * skip the title and show steps when the activity has no support action bar.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        (activity as AppCompatActivity).window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.text_color))
        (activity as AppCompatActivity).supportActionBar?.show()
        (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.sagiwall_mistake_report_complete_title))

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_sagiwall_mistake_report_complete,
            container,
            false
        )
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }
}
