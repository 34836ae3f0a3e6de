/*
 * Shows the license loading screen. While creating its view, it recolours the status bar, hides
 * the host activity's action bar and inflates a data-bound layout. onViewCreated is empty, so the
 * screen has no behaviour beyond what the layout binds.
 */
package jp.norvemex.security.license.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentLicenseLoadingBinding

class LicenseLoadingFragment : Fragment() {
    private lateinit var binding: FragmentLicenseLoadingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast needs the fragment to be attached to an AppCompatActivity; any other host, or
        // no host, throws here.
        val window = (activity as AppCompatActivity).window
        window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.text_color)
        val toolbar = (activity as AppCompatActivity).supportActionBar
        // Nothing in this fragment shows the action bar again, so it stays hidden on the activity
        // after this screen is left.
        toolbar?.hide()

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_license_loading, container, false
        )

        // Binding expressions that observe LiveData follow this fragment's lifecycle.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
}
