package jp.norvemex.security.virus.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentVirusCheckHowtoUseBinding

/**
 * Static how-to page of the virus scan; its texts and image come from the layout.
 */
class VirusScanHowtoUseFragment : Fragment() {

    private lateinit var binding: FragmentVirusCheckHowtoUseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_virus_check_howto_use, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}
