package jp.norvemex.security.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentWifiCheckInfoBinding

/**
 * Static help page of the Wi-Fi check; its texts and image come from the layout.
 */
class WifiCheckInfoFragment : Fragment() {

    private lateinit var binding: FragmentWifiCheckInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_wifi_check_info, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}
