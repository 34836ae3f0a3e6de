/*
 * Fills a RecyclerView with menu rows, one row per string in the list given at construction, in
 * list order. Each row is inflated from drawer_layout_item_view and titled with its string. Its
 * icon is chosen by comparing that string with several localized resource strings read from the
 * context. A tap on the row passes the same string back through OnItemClickListener, so the caller
 * identifies the entry by its text rather than by its position.
 */
package jp.norvemex.security.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import jp.norvemex.security.R

class DrawerLayoutAdapter (
    private val context: Context,
    private val dataSet: List<String>,
    private val listener : OnItemClickListener
) : RecyclerView.Adapter<DrawerLayoutAdapter.ViewHolder>() {


    /**
     * Looks up the three child views once per inflated row, so later binds reuse these references.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageIcon: ImageView = view.findViewById(R.id.imageIcon)
        val textTitle: TextView = view.findViewById(R.id.textTitle)
        val rootLayout: ConstraintLayout = view.findViewById(R.id.rootLayout)
    }

    interface OnItemClickListener {
        /**
         * The adapter always passes the row's string from a List<String>, so the value it passes
         * is never null even though the type allows it.
         */
        public fun onItemClickListener(data: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        val view = inflater.inflate(R.layout.drawer_layout_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val item = dataSet[position]
        viewHolder.textTitle.text = item
        // Titles are matched by exact text, so a title equal to getString(R.string.faq) gets the
        // FAQ icon. A title that matches no branch leaves the ImageView's drawable unchanged.
        when (item) {
            context.getString(R.string.faq) -> {
                viewHolder.imageIcon.setImageResource(R.drawable.icon_drawer_f_a_q)
            }
            context.getString(R.string.termsOfService) -> {
                viewHolder.imageIcon.setImageResource(R.drawable.icon_drawer_terms_of_service)
            }
            context.getString(R.string.privacy_policy) -> {
                viewHolder.imageIcon.setImageResource(R.drawable.icon_drawer_privacy_policy)
            }
            context.getString(R.string.specified_commercial_transaction) -> {
                viewHolder.imageIcon.setImageResource(R.drawable.icon_drawer_cm_transaction)
            }
            context.getString(R.string.howtoUseTheApp) -> {
                viewHolder.imageIcon.setImageResource(R.drawable.icon_drawer_how_to_use)
            }
            context.getString(R.string.version_info) -> {
                viewHolder.imageIcon.setImageResource(R.drawable.icon_drawer_app_info)
            }
        }
        viewHolder.rootLayout.isClickable = true
        // The click listener is set again on every bind, so it reports the item this holder shows
        // now.
        viewHolder.rootLayout.setOnClickListener {
            listener.onItemClickListener(item)
        }
    }

    /**
     * An empty list yields zero rows.
     */
    override fun getItemCount() = dataSet.size
}
