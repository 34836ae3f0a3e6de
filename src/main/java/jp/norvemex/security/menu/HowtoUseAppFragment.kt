/*
 * Shows the app's usage guide in a WebView, reusing the FAQ screen's binding class and layout.
 * Only the loaded address differs from FAQFragment. The back key steps back through page history
 * before popping this fragment off the navigation stack.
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

class HowtoUseAppFragment : Fragment() {

    private lateinit var binding :FragmentFAQBinding
    /**
     * The callback is enabled from creation. When the WebView has no history left, it pops the
     * navigation back stack instead of leaving the back press to the activity.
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
        // Making the fragment the lifecycle owner lets any LiveData bound in the layout update the
        // views automatically.
        binding.setLifecycleOwner(this)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        //  バックキー制御
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backButtonCallback)

        binding.webView.loadUrl("https://guide.example/android/starter-guide/")

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()


    }


}
