/*
 * Shows a list of strings in a RecyclerView, one row per string inflated from app_info_item_view,
 * and reports the tapped row's string to the supplied listener. ViewHolder looks up the title and
 * root views once, so each bind only sets the text and a click handler on the root.
 */
package jp.norvemex.security.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R

class AppInfoAdapter(private val dataSet: List<String>, private val listener: OnItemClickListener)
    : RecyclerView.Adapter<AppInfoAdapter.ViewHolder>() {

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val textTitle: TextView = view.findViewById(R.id.textTitle)
        val rootLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.rootLayout)
    }

    interface OnItemClickListener {
        fun onItemClickListener(data: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.app_info_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The listener gets the string captured at bind time, which is the same text this row
        // displays.
        val data = dataSet?.get(position) ?: return
        viewHolder.textTitle.text = data
        viewHolder.rootLayout.apply {
            isClickable = true
            setOnClickListener {
                listener.onItemClickListener(data)
            }
        }
    }
    override fun getItemCount() = dataSet.size

}
