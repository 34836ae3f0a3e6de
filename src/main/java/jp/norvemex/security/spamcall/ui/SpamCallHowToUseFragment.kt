package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamCallHowToUseBinding

/**
 * 電話セキュリティ 使い方 Fragment
 */
class SpamCallHowToUseFragment : Fragment() {

    private lateinit var binding: FragmentSpamCallHowToUseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_spam_call_how_to_use, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }
}
