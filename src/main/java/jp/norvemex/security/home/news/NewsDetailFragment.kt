/*
 * Shows a news article in a WebView, reusing the FAQ screen's layout binding, and loads the
 * article from the newsUrl navigation argument. The back press first steps back through the
 * WebView's own page history and only pops the navigation back stack once there is no history
 * left. onCreateView must run before onViewCreated and before any back press, because both read
 * the binding it creates.
 */
package jp.norvemex.security.home.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentFAQBinding

class NewsDetailFragment : Fragment() {
    val args by navArgs<NewsDetailFragmentArgs>()
    private lateinit var binding: FragmentFAQBinding
    /**
     * The callback is enabled as soon as it is built, so it handles every back press while it is
     * registered.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // For example, after following two links inside the article, the first two back
            // presses return to earlier pages and the third leaves this screen.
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
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_f_a_q, container, false
        )
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback is registered against viewLifecycleOwner, so it is removed when the view is
        // destroyed and cannot reach a binding that no longer exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backButtonCallback)
        // The host activity must be an AppCompatActivity, or this cast throws.
        val activity = activity as AppCompatActivity
        val actionBar: ActionBar? = activity.supportActionBar
        actionBar?.title = "ニュース"

        binding.webView.loadUrl(args.newsUrl)
        binding.webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser, which is what gives canGoBack a history to walk back through.
        binding.webView.webViewClient = WebViewClient()
    }
}
