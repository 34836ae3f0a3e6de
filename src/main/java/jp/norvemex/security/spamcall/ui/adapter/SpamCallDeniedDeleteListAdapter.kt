package jp.norvemex.security.spamcall.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R
import jp.norvemex.security.spamcall.data.DeleteDenyPhoneNumber

class SpamCallDeniedDeleteListAdapter(private val listener: OnItemClickListener) : RecyclerView.Adapter<SpamCallDeniedDeleteListAdapter.ViewHolder>() {

    interface OnItemClickListener {
        /** Method called when checkbox is checked/unchecked
         *
         *
         * @param positon position of the checkbox
         * @param isChecked whether or not to check
         */
        fun onItemChecked(positon: Int, isChecked: Boolean)
    }

    private var dataSet: MutableList<DeleteDenyPhoneNumber>? = mutableListOf()

    /**
     * Called to set data
     *
     * @param list data to be set by adapter
     */
    fun setData(list: MutableList<DeleteDenyPhoneNumber>) {
        // The list is stored by reference, not copied. Changes the caller later makes to it show
        // up on the next bind.
        this.dataSet = list
        // This redraws every row. RecyclerDiffCallback is not used here.
        notifyDataSetChanged()
    }

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBoxDelete: CheckBox
        val textName: TextView
        val textDate: TextView
        val rootLayout: ConstraintLayout

        init {
            checkBoxDelete = view.findViewById(R.id.checkBoxDelete)
            textName = view.findViewById(R.id.textName)
            textDate = view.findViewById(R.id.textDate)
            rootLayout = view.findViewById(R.id.rootLayout)
        }
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context).inflate(R.layout.spam_call_denied_delete_item_view, parent, false)
        return ViewHolder(view)
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        var data: DeleteDenyPhoneNumber? = null
        // With no list, the row is left showing whatever the recycled view held before.
        if(dataSet == null) return

        // Get element from your dataSet at this position and replace the contents of the view with that element
        data = dataSet!![position]

        viewHolder.textName.text = data.rowData.name
        viewHolder.textDate.text = data.rowData.number
        // Detach the listener of a recycled view so that restoring the state does not report it
        viewHolder.checkBoxDelete.setOnCheckedChangeListener(null)
        // Restoring the state runs while no listener is attached, so binding never calls back into
        // onItemChecked.
        viewHolder.checkBoxDelete.isChecked = data.isDelete

        // The captured position is the bind-time index. If rows are inserted or removed without a
        // rebind, the callback reports a stale position.
        viewHolder.checkBoxDelete.setOnCheckedChangeListener { buttonView, isChecked ->
            listener.onItemChecked(position, isChecked)
        }
        viewHolder.rootLayout.isClickable = true
        // Clicking anywhere on the row flips the checkbox. Its change listener, set just above,
        // reports the new state, and then this handler reports the same state a second time.
        viewHolder.rootLayout.setOnClickListener {
            viewHolder.checkBoxDelete.isChecked = !viewHolder.checkBoxDelete.isChecked
            listener.onItemChecked(position, viewHolder.checkBoxDelete.isChecked)
        }
    }

    /**
     * Returns the size of your dataset (invoked by the layout manager)
     */
    override fun getItemCount(): Int {
        // A null list is treated as empty, giving zero rows.
        return if(dataSet != null) dataSet!!.size else 0
    }

    /**
     * RecyclerDiffCallback
     *
     * Used to check data sets when reloading the list
     *
     * @param oldList previously acquired data
     *
     * @param newList currently acquired data
     */
    class RecyclerDiffCallback(private val oldList: List<DeleteDenyPhoneNumber>, private val newList: List<DeleteDenyPhoneNumber>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Items are matched by whole-object equality, so a changed isDelete can make the same
         * entry count as a different item.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // The contents count as the same only when both rowData and the isDelete flag match.
            if(oldList[oldItemPosition].rowData != newList[newItemPosition].rowData) return false
            return  oldList[oldItemPosition].isDelete == newList[newItemPosition].isDelete
        }
    }
}
