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
import jp.norvemex.security.R

class OtherServiceAdapter(
    val items: List<OtherServiceData>,
    private val listener: OnItemClickListener,
) : ListAdapter<OtherServiceData, OtherServiceAdapter.ViewHolder>(DIFF_CALLBACK) {
    interface OnItemClickListener {
        fun onItemClickListener(data: OtherServiceData)
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<OtherServiceData> =
            object : DiffUtil.ItemCallback<OtherServiceData>() {
                override fun areItemsTheSame(
                    oldItem: OtherServiceData,
                    newItem: OtherServiceData,
                ): Boolean {
                    // Whole-object equality decides identity, so any changed field makes a row
                    // count as a different item.
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: OtherServiceData,
                    newItem: OtherServiceData,
                ): Boolean {
                    // Contents compare by id only; when identity already holds, id is equal as
                    // well, so this is always true for matched items.
                    return oldItem.id == newItem.id
                }
            }
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.otherservice_item_view, parent, false)
        return ViewHolder(view)
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        val item = items.get(position) ?: return
        // ViewHolder fields are non-null, so the safe calls here never skip anything.
        viewHolder.imageView?.setImageResource(item.image)
        viewHolder.textTitle?.text = item.name
        viewHolder.rootLayout?.isClickable = true
        // The click listener is replaced on every bind so a recycled row reports the item
        // currently bound to it.
        viewHolder.rootLayout?.setOnClickListener { listener.onItemClickListener(item) }
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    override fun getItemCount(): Int {
        // The count comes from the constructor list, not the ListAdapter's submitted list, so
        // submitList does not change what is shown.
        return items.size
    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder)
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView
        val textTitle: TextView
        val rootLayout: ConstraintLayout

        init {
            imageView = view.findViewById(R.id.imageView)
            textTitle = view.findViewById(R.id.textTitle)
            rootLayout = view.findViewById(R.id.rootLayout)
        }
    }
}
