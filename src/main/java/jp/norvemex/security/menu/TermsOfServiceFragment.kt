/*
 * Shows the terms of service in a WebView and makes the system back button step through the page
 * history before leaving the screen. onCreateView inflates the layout and stores the binding.
 * onViewCreated then registers the back callback and starts loading the page. The callback reads
 * binding, so registering it in onViewCreated ensures the binding exists before it can run.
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

class TermsOfServiceFragment : Fragment() {

    private lateinit var binding: FragmentFAQBinding

    /**
     * It is created enabled (true), so while registered it takes every back press. Once the
     * WebView has no history left, it pops this fragment off the navigation back stack instead.
     */
    private val backButtonCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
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
        // The layout used is fragment_f_a_q with its FragmentFAQBinding, and it must contain the
        // webView that the callback and onViewCreated use.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_f_a_q, container, false
        )
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so it
        // never runs against a stale binding.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backButtonCallback
        )

        binding.webView.loadUrl("https://short.example/97J3Y")
        binding.webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app. Those pages then enter the history that the back callback walks.
        binding.webView.webViewClient = WebViewClient()
    }
}
