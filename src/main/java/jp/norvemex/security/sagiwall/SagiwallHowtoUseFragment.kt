package jp.norvemex.security.sagiwall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSagiwallHowtoUseBinding

/**
 * Static how-to page of the fraud-site protection; its texts and image come from the layout.
 */
class SagiwallHowtoUseFragment : Fragment() {

    private lateinit var binding: FragmentSagiwallHowtoUseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sagiwall_howto_use, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}
