/*
 * Shows each SagiwallScanLog of a list fixed at construction as one row with its URL and date; the
 * item count is the list size, and the adapter offers no way to change the list.
 */
package jp.norvemex.security.sagiwall.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.room.sagiwall.SagiwallScanLog
import jp.norvemex.security.R

class LogAdapter(private val dataSet: List<SagiwallScanLog>) : RecyclerView.Adapter<LogAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row to itself when it lays it out.
        val view = inflater.inflate(R.layout.sagiwall_log_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val log = dataSet[position] ?: return

        viewHolder.textURL.text = log.url
        viewHolder.textDate.text = log.date
    }

    override fun getItemCount(): Int = dataSet.size

    /**
     * Looks up the row's views once at creation, so rebinding during scrolling only sets text.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textURL: TextView = view.findViewById(R.id.textURL)
        val textDate: TextView = view.findViewById(R.id.textDate)
        val rootLayout: ConstraintLayout = view.findViewById(R.id.rootLayout)
    }
}
