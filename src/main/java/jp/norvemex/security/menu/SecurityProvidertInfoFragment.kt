/*
 * Shows a fixed screen by inflating fragment_security_provider_info through data binding and
 * returning its root; the shown code attaches no listeners or data.
 */
package jp.norvemex.security.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSecurityProviderInfoBinding

class SecurityProvidertInfoFragment : Fragment() {

    private lateinit var binding: FragmentSecurityProviderInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_security_provider_info,
            container,
            false
        )
        // With a lifecycle owner set, LiveData used in the layout's binding expressions is
        // observed and refreshed while this fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }
}
