/*
 * Shows the end of a scan. The layout's default image and message stay as they are when no threat
 * was found. Otherwise they are swapped for the threat image, a message with the count and the
 * threat text color. The count comes from the navigation arguments.
 */
package jp.norvemex.security.virus.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentVirusScanSafeCompleteBinding

class VirusScanSafeCompleteFragment : Fragment() {

    private lateinit var binding : FragmentVirusScanSafeCompleteBinding
    /**
     * navArgs parses the fragment's arguments on first access, and thretCount falls back to 0 when
     * it is missing.
     */
    val args: VirusScanSafeCompleteFragmentArgs by navArgs()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_virus_scan_safe_complete, container, false)

        binding.apply {
            // needed to get livedata value to update data on its own
            lifecycleOwner = this@VirusScanSafeCompleteFragment
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            // apply is inline, so this return leaves onViewCreated and keeps the layout's safe
            // defaults.
            if (args.thretCount == 0) {
                return
            }
            // 脅威の検知された場合は、メッセージを再設定
            image.setImageDrawable(resources.getDrawable(R.drawable.virus_scan_threat, null))
            // The count is formatted into the string, so a thretCount of 3 puts 3 into the unsafe
            // message.
            textMessage.text = getString(R.string.virusscan_scan_unsafe, args.thretCount)
            textMessage.setTextColor(resources.getColor(R.color.text_color_threat, null))
        }
    }
}
