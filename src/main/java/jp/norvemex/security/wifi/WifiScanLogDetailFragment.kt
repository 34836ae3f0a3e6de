/*
 * Shows one Wi-Fi risk log entry in detail, using the risk type and detection time passed as
 * navigation arguments. onCreateView only inflates the layout, and onViewCreated reads the
 * arguments and fills three text views. The arguments must therefore be present by the time the
 * view is created. The detection time is shown exactly as received, and the risk type selects both
 * a title and a detail message.
 */
package jp.norvemex.security.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.zenrivio.sdk.wifi.result.WifiRisk
import jp.norvemex.security.R

class WifiScanLogDetailFragment : Fragment() {
    /**
     * navArgs builds this lazily from the fragment's arguments Bundle on first access, through the
     * generated fromBundle.
     */
    val args: WifiScanLogDetailFragmentArgs by navArgs()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wifi_scan_log_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val datetime = view.findViewById<TextView>(R.id.textRiskFoundTime)
        // The text is shown as received, so any date formatting must already be done by whoever
        // passed it.
        datetime.text = args.riskFoundTime
        val textWifiLogDescription = view.findViewById<TextView>(R.id.textWifiLogDescription)
        val textWifiLogDetailMessage = view.findViewById<TextView>(R.id.textWifiLogDetailMessage)

        // riskType is compared against the integer codes of WifiRisk.RiskType, and the first
        // matching branch wins.
        when (args.riskType) {
            // The five attack types share one title, but each has its own detail text.
            WifiRisk.RiskType.ARPSpoofing.toInteger() -> {
                textWifiLogDescription.text =
                    requireContext().getString(R.string.wifi_check_log_risk_title)
                textWifiLogDetailMessage.text =
                    requireContext().getString(R.string.wifi_check_log_risk_detail_arp_spoofing)
            }
            WifiRisk.RiskType.Karma.toInteger() -> {
                textWifiLogDescription.text =
                    requireContext().getString(R.string.wifi_check_log_risk_title)
                textWifiLogDetailMessage.text =
                    requireContext().getString(R.string.wifi_check_log_risk_detail_karma)
            }
            WifiRisk.RiskType.NeighborSpoofing.toInteger() -> {
                textWifiLogDescription.text =
                    requireContext().getString(R.string.wifi_check_log_risk_title)
                textWifiLogDetailMessage.text =
                    requireContext().getString(R.string.wifi_check_log_risk_detail_neighbor_spoofing)
            }
            WifiRisk.RiskType.SSLSplit.toInteger() -> {
                textWifiLogDescription.text =
                    requireContext().getString(R.string.wifi_check_log_risk_title)
                textWifiLogDetailMessage.text =
                    requireContext().getString(R.string.wifi_check_log_risk_detail_ssl_split)
            }
            WifiRisk.RiskType.SSLStrip.toInteger() -> {
                textWifiLogDescription.text =
                    requireContext().getString(R.string.wifi_check_log_risk_title)
                textWifiLogDetailMessage.text =
                    requireContext().getString(R.string.wifi_check_log_risk_detail_ssl_strip)
            }
            // Open, WEP and other networks get no title, and all three share the same safety
            // detail text.
            WifiRisk.RiskType.OpenWifi.toInteger() -> {
                textWifiLogDescription.text = ""
                textWifiLogDetailMessage.text =
                    requireContext().getString(R.string.wifi_check_log_risk_detail_safety)
            }
            WifiRisk.RiskType.WepWifi.toInteger() -> {
                textWifiLogDescription.text = ""
                textWifiLogDetailMessage.text =
                    requireContext().getString(R.string.wifi_check_log_risk_detail_safety)
            }
            WifiRisk.RiskType.Others.toInteger() -> {
                textWifiLogDescription.text = ""
                textWifiLogDetailMessage.text =
                    requireContext().getString(R.string.wifi_check_log_risk_detail_safety)
            }
            else -> {
                // An integer that matches no known code sets both texts to empty.
                textWifiLogDescription.text = ""
                textWifiLogDetailMessage.text = ""
            }
        }
    }
}
