/*
 * Shows stored Wi-Fi scan log entries as rows of a RecyclerView list and reports taps back to the
 * caller. ListAdapter holds the current list and uses DIFF_CALLBACK to work out row changes when a
 * new list is submitted. onCreateViewHolder inflates a row and caches its views in ViewHolder, and
 * onBindViewHolder fills those views for one WifiScanLog. The listener receives the same date
 * string that the row displays.
 */
package jp.norvemex.security.wifi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenrivio.sdk.wifi.result.WifiRisk
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.norvemex.room.wifi.WifiScanLog
import jp.norvemex.security.R

class WifiLogAdapter(
    private val listener: OnItemClickListener,
    val context: Context
) :
    ListAdapter<WifiScanLog, WifiLogAdapter.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Receives the tapped log entry together with its already formatted detection time.
     */
    interface OnItemClickListener {
        fun onItemClickListener(data: WifiScanLog, riskFoundTime: String)
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding does not search the layout
     * again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textDate: TextView = view.findViewById(R.id.textDate)
        val textLogMessage: TextView = view.findViewById(R.id.textLogMessage)
        val imageAlert: ImageView = view.findViewById(R.id.imageAlert)
        val rootLayout: ConstraintLayout = view.findViewById(R.id.rootLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.log_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // A null item returns early and leaves the row showing whatever it was last bound to.
        val item = getItem(position) ?: return
        // riskFoundTime is read as epoch milliseconds for Date, and a null value throws
        // NullPointerException here. The pattern gives year, month and day with Japanese unit
        // characters, then a 24-hour clock time.
        val process = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
            .format(Date(item.riskFoundTime!!)).toString()
        viewHolder.textDate.text = process

        // The five attack-type risks all show the same shared title. Open, WEP, other and
        // unrecognized types show an empty message.
        viewHolder.textLogMessage.text = when (item.riskType) {
            WifiRisk.RiskType.ARPSpoofing.toInteger() -> context.getString(R.string.wifi_check_log_risk_title)
            WifiRisk.RiskType.Karma.toInteger() -> context.getString(R.string.wifi_check_log_risk_title)
            WifiRisk.RiskType.NeighborSpoofing.toInteger() -> context.getString(R.string.wifi_check_log_risk_title)
            WifiRisk.RiskType.SSLSplit.toInteger() -> context.getString(R.string.wifi_check_log_risk_title)
            WifiRisk.RiskType.SSLStrip.toInteger() -> context.getString(R.string.wifi_check_log_risk_title)
            WifiRisk.RiskType.OpenWifi.toInteger() -> ""
            WifiRisk.RiskType.WepWifi.toInteger() -> ""
            WifiRisk.RiskType.Others.toInteger() -> ""
            else -> ""
        }
        // The alert icon marks entries that are still unread. GONE also removes the icon's space
        // from the row layout.
        if (item.unread) {
            viewHolder.imageAlert.visibility = View.VISIBLE
        } else {
            viewHolder.imageAlert.visibility = View.GONE
        }
        viewHolder.rootLayout.isClickable = true
        // The listener is set again on every bind, so a recycled row reports its current item
        // rather than the one it held before.
        viewHolder.rootLayout.setOnClickListener {
            listener.onItemClickListener(item, process)
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WifiScanLog>() {
            override fun areItemsTheSame(oldItem: WifiScanLog, newItem: WifiScanLog): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: WifiScanLog, newItem: WifiScanLog): Boolean {
                return oldItem.uid == newItem.uid
            }
        }
    }
}
