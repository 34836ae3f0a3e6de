/*
 * Shows the alert screen for a detected URL inside its host activity and handles the user's
 * choices there. onCreateView restyles the host window and then inflates the layout. onViewCreated
 * hands the view to setLayout, which wires four click targets and fills the category caption from
 * the UrlCheckResponse in the fragment arguments. The close card and the open-page area both wait
 * for the Sagiwall singleton to report completion before they finish the host activity.
 */
package jp.norvemex.security.sagiwall

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.card.MaterialCardView
import com.zenrivio.stp.concurrent.UiThreadHandler
import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheckResponse
import jp.norvemex.security.R
import jp.norvemex.security.home.HomeActivity

class DetectionAlertFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as AppCompatActivity).window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.text_color)
        (activity as AppCompatActivity).supportActionBar?.hide()
        return inflater.inflate(R.layout.fragment_detection_alert, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setLayout(view)
    }

    fun setLayout(view: View) {
        view.findViewById<MaterialCardView>(R.id.cardFalsePositives).setOnClickListener {
            findNavController().navigate(R.id.action_detectionAlertFragment_to_sagiwallMistakeReportFragment)
        }
        // Opens HomeActivity instead of navigating inside the graph. It passes true under
        // ARGS_IS_CANCEL_INFO_NOTIFICATION and 1 under the "DetectionAlertActivity" key.
        view.findViewById<MaterialCardView>(R.id.cardWhiteList).setOnClickListener {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra(HomeActivity.ARGS_IS_CANCEL_INFO_NOTIFICATION, true)
            intent.putExtra("DetectionAlertActivity", 1)
            startActivity(intent)
        }
        view.findViewById<MaterialCardView>(R.id.cardClose).setOnClickListener {
            // finish() is posted through UiThreadHandler, so it runs on the UI thread whatever
            // thread onCompleted arrives on. activity?. skips the call if the fragment is already
            // detached.
            Sagiwall.getInstance().updateUrlDetectTime(null, object : InspectionServiceImpl.SimpleListener{
                override fun onCompleted() {
                    UiThreadHandler.runOnUiThread {
                        activity?.finish()
                    }
                }
            })
        }
        view.findViewById<ConstraintLayout>(R.id.constraintOpenPage).setOnClickListener {
            Sagiwall.getInstance().updateUrlDetectTime(null, object : InspectionServiceImpl.SimpleListener{
                override fun onCompleted() {
                    UiThreadHandler.runOnUiThread {
                        activity?.finish()
                    }
                }
            })
        }
        // API 33 and above use the typed getSerializable overload; older versions use the
        // deprecated untyped one and cast the result. requireArguments throws if the fragment was
        // created without arguments.
        val urlCheckResponse = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getSerializable(
                    DetectionAlertActivity.EXTRA_KEY_URL_CHECK_RESPONSE,
                    UrlCheckResponse::class.java
                )
            } else {
                requireArguments().getSerializable(DetectionAlertActivity.EXTRA_KEY_URL_CHECK_RESPONSE) as UrlCheckResponse?
            }
        
        if (urlCheckResponse != null) {
            val tvDesc = view.findViewById<TextView>(R.id.textViewCategory)
            // The caption is shown only when it is non-null and non-empty. A null response leaves
            // the view at its layout-defined visibility.
            if (urlCheckResponse.SiteCategoryCaption != null
                && urlCheckResponse.SiteCategoryCaption?.isNotEmpty() == true
            ) {
                tvDesc.visibility = View.VISIBLE
                tvDesc.text = urlCheckResponse.SiteCategoryCaption
            } else {
                tvDesc.visibility = View.GONE
            }
        }
    }
}
