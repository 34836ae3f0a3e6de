/*
 * Shows an FAQ web page in a WebView inside a fragment. onCreateView inflates the data-binding
 * layout and stores the binding, and the back callback and onViewCreated both rely on it. The back
 * key first steps back through the WebView's page history. It leaves the fragment only when no
 * earlier page remains.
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

class FAQFragment : Fragment() {

    private lateinit var binding :FragmentFAQBinding
    /**
     * The callback is enabled from creation, so it handles every back press while it is
     * registered.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                findNavController().popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        //	レイアウトを指定

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_f_a_q, container, false)
        binding.setLifecycleOwner(this)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        //  バックキー制御
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backButtonCallback)

        binding.webView.loadUrl("https://faq.example/")

        binding.webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening an
        // external browser.
        binding.webView.webViewClient = WebViewClient()

    }


}
