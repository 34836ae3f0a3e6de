/*
 * Shows one notice by inflating the detail layout and copying three fields of the notify
 * navigation argument into text views. navArgs parses that argument on first access, so a missing
 * or null notify throws at that point.
 */
package jp.norvemex.security.home.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import jp.norvemex.security.R

class NoticeDetailFragment : Fragment() {
    private val viewModel: NoticeDetailViewModel by activityViewModels()
    val args: NoticeDetailFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_notice_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val notify = args.notify

        view.run {
            findViewById<TextView>(R.id.textNoticeRiskFoundTime).text = notify.notifyDate
            findViewById<TextView>(R.id.textNoticeDescription).text = notify.title
            findViewById<TextView>(R.id.textNoticeDetailMessage).text = notify.description
        }
    }
}
