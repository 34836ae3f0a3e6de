/*
 * Shows notification items in a RecyclerView row layout, with the date, the title and an unread
 * marker, and reports a tapped row to the listener. The rows are bound and counted from the
 * dataSet passed to the constructor, not from the list kept by ListAdapter. DIFF_CALLBACK decides
 * item identity by full data-class equality and decides content equality by title, description and
 * date.
 */
package jp.norvemex.security.home.notice

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R

class NotifyAdapter(private val dataSet: List<NotifyItem>?,
                    private val listener: OnItemClickListener)
    : ListAdapter<NotifyItem, NotifyAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {

        private val DIFF_CALLBACK: DiffUtil.ItemCallback<NotifyItem> = object : DiffUtil.ItemCallback<NotifyItem>() {
            override fun areItemsTheSame(oldItem: NotifyItem, newItem: NotifyItem): Boolean {
                // NotifyItem is a data class, so this compares all five fields, including unRead
                // and id.
                return oldItem == newItem;
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: NotifyItem, newItem: NotifyItem): Boolean {
                // unRead and id are ignored here. A change in read state alone counts as the same
                // content.
                if (!(oldItem.title == newItem.title)) {
                    return false;
                }
                if (!(oldItem.description == newItem.description)) {
                    return false;
                }
                if (!(oldItem.notifyDate == newItem.notifyDate)) {
                    return false;
                }
                return true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val  view = LayoutInflater.from(parent.context).inflate(R.layout.notify_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // A null dataSet leaves the view unbound. getItemCount returns 0 in that case.
        if (dataSet == null) {
            return
        }
        val item: NotifyItem = dataSet[position]
        viewHolder.textDate.text = item.notifyDate
        viewHolder.textTitle.text = item.title
        if (item.unRead) {
            viewHolder.imageUnread.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the marker's space, so the title does not shift between read and
            // unread rows.
            viewHolder.imageUnread.visibility = View.INVISIBLE
        }

        // リスナー
        viewHolder.rootLayout.isClickable = true
        // The listener is replaced on every bind, so a recycled holder reports the item it shows
        // now.
        viewHolder.rootLayout.setOnClickListener {
            listener.onItemClickListener(item)
        }
    }

    interface OnItemClickListener {
        fun onItemClickListener(data: NotifyItem)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageUnread: ImageView = view.findViewById(R.id.imageUnread)
        val textTitle: TextView = view.findViewById(R.id.textTitle)
        val textDate: TextView = view.findViewById(R.id.textDate)
        val rootLayout: ConstraintLayout = view.findViewById(R.id.rootLayout)
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

}
