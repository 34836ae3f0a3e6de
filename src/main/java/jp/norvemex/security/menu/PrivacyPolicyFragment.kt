/*
 * Shows a web page in a WebView, reusing the FAQ layout and binding. onCreateView inflates the
 * binding, and onViewCreated registers the back handler and starts loading the page. A back press
 * first steps back through the WebView history. Only when no history is left does it pop this
 * fragment from the navigation stack.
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

class PrivacyPolicyFragment : Fragment() {
    /**
     * This is assigned in onCreateView. The back callback reads it, and the callback is registered
     * only afterwards, in onViewCreated.
     */
    private lateinit var binding: FragmentFAQBinding

    /**
     * The callback is enabled from construction, so it takes every back press while it is
     * registered.
     */
    private val backButtonCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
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
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_f_a_q, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tying the callback to viewLifecycleOwner removes it automatically when the fragment's
        // view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this.viewLifecycleOwner,
            this.backButtonCallback
        )

        binding.webView.let {
            // URL指定
            val url = "https://links.example/v0O9D"
            // Assigning a WebViewClient makes the WebView load followed links itself instead of
            // handing them to another app.
            it.loadUrl(url)
            // JavaScript有効化
            binding.webView.settings.javaScriptEnabled = true
            // WebViewClientクラス呼び出し
            binding.webView.webViewClient = WebViewClient()
        }
    }
}
