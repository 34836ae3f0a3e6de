/*
 * Shows home menu entries in a RecyclerView, one row per HomeMenuData, and sends a tap on a row to
 * the supplied listener. setData swaps in a whole new list and redraws every row. onBindViewHolder
 * fills a recycled ViewHolder with the entry's title and icon, plus a status line chosen by
 * allowPermission.
 */
package jp.norvemex.security.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import jp.norvemex.security.R

class HomeMainMenuAdapter(
    private val context: Context,
    private var dataSet: List<HomeMenuData>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<HomeMainMenuAdapter.ViewHolder>() {

  /**
   * Replaces the list reference instead of merging, so notifyDataSetChanged must follow or visible
   * rows would keep showing old entries.
   */
  fun setData(list: List<HomeMenuData>) {
    this.dataSet = list
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeMainMenuAdapter.ViewHolder {
    val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.home_main_item_view, parent, false)
    return ViewHolder(view)
  }

  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    val data = dataSet?.get(position) ?: return

    viewHolder.textTitle.text = data.title

    // Entries with permission show the detail text in one colour; entries without it show the
    // not-set text in the threat colour.
    if (data.allowPermission) {
      viewHolder.textDescription.text = context.getString(R.string.home_menu_description_detail)
      viewHolder.textDescription.setTextColor(context.getColor(R.color.wifi_border_color))
    } else {
      viewHolder.textDescription.text = context.getString(R.string.home_menu_description_not_set)
      viewHolder.textDescription.setTextColor(context.getColor(R.color.text_color_threat))
    }

    viewHolder.imageIcon.setImageDrawable(context.getDrawable(data.icon))

    viewHolder.rootLayout.let {
      it.isClickable = true
      // The listener is set again on each bind, so a recycled row reports the entry it now shows
      // rather than an earlier one.
      it.setOnClickListener {
            listener.onItemClickListener(data)
      }
    }
  }

  override fun getItemCount(): Int {
    return dataSet.size
  }

  interface OnItemClickListener {
    fun onItemClickListener(data: HomeMenuData)
  }

  class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageIcon: ImageView = view.findViewById(R.id.imageAlert)
    val textTitle: TextView = view.findViewById(R.id.textTitle)
    val textDescription: TextView = view.findViewById(R.id.textMessage)
    val rootLayout: ConstraintLayout = view.findViewById(R.id.rootLayout)
  }
}
