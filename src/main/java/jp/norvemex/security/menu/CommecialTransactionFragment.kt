/*
 * Shows a fixed web page inside a WebView and makes the back button walk back through the page
 * history before leaving the screen. The binding is inflated in onCreateView and is read by the
 * back callback, which onViewCreated registers against the view lifecycle.
 */
package jp.norvemex.security.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentFAQBinding

class CommecialTransactionFragment : Fragment() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated registers the callback that reads
     * it.
     */
    private lateinit var binding: FragmentFAQBinding

    private val backButtonCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // After the user follows one link, the first back press returns to the previous page
            // and the second pops this fragment.
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                findNavController().popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_f_a_q, container, false)
        // Setting the lifecycle owner lets data-bound values in the layout follow this fragment's
        // lifecycle.
        binding.apply { lifecycleOwner = this@CommecialTransactionFragment }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so it
        // never reaches a binding from an earlier view.
        requireActivity().onBackPressedDispatcher.addCallback(
            this@CommecialTransactionFragment.viewLifecycleOwner, backButtonCallback
        )

        binding.webView.loadUrl("https://shortlink.example/commercial-transaction")
        binding.webView.settings.javaScriptEnabled = true

        // Keeps page navigation inside the WebView instead of an external browser
        binding.webView.webViewClient = WebViewClient()
    }

}
