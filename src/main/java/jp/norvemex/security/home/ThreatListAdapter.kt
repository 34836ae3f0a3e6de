/*
 * Binds a list of ThreatData into rows of threat_item_view, each showing a title, a type label
 * with its icon, and the time the risk was found. ListAdapter compares each submitted list against
 * the previous one using DIFF_CALLBACK, then calls onBindViewHolder only for rows that are new or
 * changed. Only items of type 1 and type 2 get content and a click handler, which passes the
 * tapped item to the listener supplied by the owner.
 */
package jp.norvemex.security.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.norvemex.security.R

class ThreatListAdapter(private val listener: OnItemClickListener) :
    ListAdapter<ThreatData, ThreatListAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ThreatData>() {
            override fun areItemsTheSame(
                oldItem: ThreatData,
                newItem: ThreatData
            ): Boolean {
                // Two items count as the same row only when equals holds for the whole objects,
                // not when some key field matches.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: ThreatData,
                newItem: ThreatData
            ): Boolean {
                // DiffUtil asks this only for pairs that areItemsTheSame has already matched, and
                // it reports them unchanged whenever their rowData uid values are equal.
                return oldItem.rowData.uid == newItem.rowData.uid
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.threat_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        // 1: virus check, 2: Wi-Fi check
        when (item.threatType) {
            1 -> {
                viewHolder.textTitle.text = item.title
                viewHolder.textType.text = "ウイルスチェック"
                viewHolder.imageType.setImageResource(R.drawable.icon_viurscheck)
            }
            2 -> {
                viewHolder.textTitle.text = item.title
                viewHolder.textType.text = "危険Wi-Fiチェック"
                viewHolder.imageType.setImageResource(R.drawable.icon_wificheck)
            }
            else -> {
                // Any other type hides the whole row and leaves the title, type label and icon as
                // they were.
                viewHolder.rootLayout.visibility = View.GONE
            }
        }

        // The date and the click handler are set only while the row is visible, so a row hidden
        // above gets no listener from this bind.
        if (viewHolder.rootLayout.visibility == View.VISIBLE) {
            // riskFoundTime is read as epoch milliseconds and shown as year, month, day and a
            // 24-hour time, and a new formatter is built on every bind.
            viewHolder.textDate.text = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
                .format(Date(item.riskFoundTime)).toString()

            viewHolder.rootLayout.isClickable = true
            // The lambda captures this bind's item, so a reused holder reports whichever item it
            // was last bound to.
            viewHolder.rootLayout.setOnClickListener {
                listener.onItemClickListener(item)
            }
        }
    }

    /**
     * Each view is looked up once when the holder is created, and every id must exist in the
     * inflated layout because a null result cannot be stored in these non-null fields.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textTitle: TextView = view.findViewById(R.id.textTitle)
        val textType: TextView = view.findViewById(R.id.textType)
        val textDate: TextView = view.findViewById(R.id.textDate)
        val imageType: ImageView = view.findViewById(R.id.imageType)
        val rootLayout: ConstraintLayout = view.findViewById(R.id.rootLayout)
    }

    /**
     * Implemented by the owner to react to a tapped visible row, and called from that row's click
     * listener.
     */
    interface OnItemClickListener {
        fun onItemClickListener(data: ThreatData)
    }
}
