/*
 * Shows a list of Report entries as report_card views in a RecyclerView. The adapter keeps the
 * current list and hands the Report at each position to a holder. The holder subscribes to that
 * report's two LiveData counts and writes their values into the card's text views. Its observers
 * use the parent's context as lifecycle owner.
 */
package jp.norvemex.security.home.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R

class ReportAdapter : RecyclerView.Adapter<ReportAdapter.CategoryViewHolder>() {
    var list = emptyList<Report>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * Replaces the whole list and redraws every row; assigning list directly changes the data
     * without notifying the RecyclerView.
     */
    fun setItem(list: List<Report>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    class CategoryViewHolder(itemView: View, private val lifecycleOwner: LifecycleOwner) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The parent's context must be a LifecycleOwner, such as an activity; any other context
         * makes this cast throw ClassCastException.
         */
        constructor(parent: ViewGroup): this(
            LayoutInflater.from(parent.context).inflate(
                R.layout.report_card, parent, false),
            parent.context as LifecycleOwner)

        // The counts this card observes, each with the observer it added.
        private val observed = mutableListOf<Pair<LiveData<Long>, Observer<Long>>>()

        /**
         * Each bind first removes the observers added for the previous report, so a recycled
         * holder shows only the report it is bound to.
         */
        fun bind(category: Report) {
            observed.forEach { (count, observer) -> count.removeObserver(observer) }
            observed.clear()
            itemView.findViewById<TextView>(R.id.textThreatCount).let { textView ->
                category.threatCount.observe(lifecycleOwner, Observer<Long> {
                    textView.text = category.threatCount.value?.toString() ?: "0"
                }.also { observed += category.threatCount to it })
            }
            itemView.findViewById<TextView>(R.id.textScanCount).let { textView ->
                category.scanCount.observe(lifecycleOwner, Observer<Long> {
                    textView.text = category.scanCount.value?.toString() ?: "0"
                }.also { observed += category.scanCount to it })
            }
        }
    }
}
