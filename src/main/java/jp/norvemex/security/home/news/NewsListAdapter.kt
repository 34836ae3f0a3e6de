/*
 * Shows news items in a RecyclerView, binding each row's date and title and passing the tapped
 * item to the listener. Rows are read from the dataSet list given at construction, and
 * getItemCount uses that list too, so a null dataSet shows no rows.
 */
package jp.norvemex.security.home.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R

class NewsListAdapter(private val dataSet: List<NewsItem>?, private val listener: OnItemClickListener) :
    ListAdapter<NewsItem, NewsListAdapter.ViewHolder>(DIFF_CALLBACK) {

    interface OnItemClickListener {
        fun onItemClickListener(data: NewsItem)
    }

    companion object {

        private val DIFF_CALLBACK: DiffUtil.ItemCallback<NewsItem> =
            object : DiffUtil.ItemCallback<NewsItem>() {

                // Uses data class equality, so two items are the same only if all five fields,
                // including url and id, match.
                override fun areItemsTheSame(
                    oldItem: NewsItem,
                    newItem: NewsItem
                ): Boolean = oldItem == newItem

                // Compares only title, description and notifyDate; a change in url or id alone
                // leaves the contents equal.
                override fun areContentsTheSame(
                    oldItem: NewsItem,
                    newItem: NewsItem
                ): Boolean {
                    if (oldItem.title != newItem.title) {
                        return false
                    }
                    if (oldItem.description != newItem.description) {
                        return false
                    }
                    if (oldItem.notifyDate != newItem.notifyDate) {
                        return false
                    }

                    return true
                }
            }
    }

    /**
     * ViewHolder
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textTitle: TextView = view.findViewById(R.id.textTitle)
        val textDate: TextView = view.findViewById(R.id.textDate)
        val rootLayout: ConstraintLayout = view.findViewById(R.id.rootLayout)
    }

    /**
     * 画面を生成
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.news_item_view, parent, false)
        return ViewHolder(view)
    }

    /**
     * 画面を更新
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // データが無い場合は何もしない
        dataSet ?: return

        // getItemCount returns 0 for a null dataSet, so binding only runs with a list, and
        // position is within its size.
        val item = dataSet[position]
        viewHolder.textDate.text = item.notifyDate
        viewHolder.textTitle.text = item.title

        viewHolder.rootLayout.isClickable = true
        // The click listener captures this row's item, so rebinding a recycled view replaces it
        // with the new row's item.
        viewHolder.rootLayout.setOnClickListener {
            listener.onItemClickListener(item)
        }
    }

    /**
     * リスト数を返す
     */
    override fun getItemCount() = dataSet?.size ?: 0

}
