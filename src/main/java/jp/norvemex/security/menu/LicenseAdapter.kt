/*
 * Lists aboutlibraries Library entries in a RecyclerView, one row per entry showing its name. A
 * tap on a row hands that row's Library to the listener. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it from dataSet by position. The list is only read here, never changed.
 */
package jp.norvemex.security.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mikepenz.aboutlibraries.entity.Library

import jp.norvemex.security.R

class LicenseAdapter(private val dataSet: List<Library>, private val listener: OnItemClickListener) : RecyclerView.Adapter<LicenseAdapter.ViewHolder>() {
    /**
     * The holder looks up both child views once per inflated row, so binding a recycled row does
     * not search the view tree again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textTitle: TextView = view.findViewById(R.id.textTitle)
        val rootLayout: ConstraintLayout = view.findViewById(R.id.rootLayout)
    }

    interface OnItemClickListener {
        fun onItemClickListener(data: Library)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.license_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        dataSet[position]?.let { item ->
            viewHolder.textTitle.text = item.name
            // Each bind replaces the listener left from the row's previous item. A recycled row
            // therefore always reports the item it currently shows.
            viewHolder.rootLayout.setOnClickListener {
                listener.onItemClickListener(item)
            }
        }
    }
    override fun getItemCount() = dataSet.size
}
