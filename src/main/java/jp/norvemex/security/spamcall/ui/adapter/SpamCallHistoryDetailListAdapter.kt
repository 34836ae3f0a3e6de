package jp.norvemex.security.spamcall.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R
import jp.norvemex.security.databinding.SpamcallHistoryCheckDetailItemBinding
import jp.norvemex.security.databinding.SpamcallHistoryDetailItemBinding
import jp.norvemex.security.spamcall.data.CallHistoryDetailCheckItem
import jp.norvemex.security.spamcall.data.CallHistoryDetailItem
import jp.norvemex.security.spamcall.ui.CALL_TYPE_INCOMING
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryDetailViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SpamCallHistoryDetailListAdapter(private val context: Context, private val viewModel: SpamCallHistoryDetailViewModel, private val callType: Int) : RecyclerView.Adapter<SpamCallHistoryDetailListAdapter.ViewHolder>() {

    interface OnItemClickListener {
        /** Method called when check box is clicked
         */
        fun onItemChecked(number: String)
    }

    /**
     * Items are either CallHistoryDetailItem or CallHistoryDetailCheckItem, and the view type is
     * chosen from the runtime class.
     */
    private var dataSet: List<Any>? = mutableListOf()

    /** Called to set data
     *
     * @param list data to be set by adapter
     */
    fun setData(list: List<Any>) {
        // The list is kept by reference. The check handlers below change isChecked on its items in
        // place.
        this.dataSet = list
        notifyDataSetChanged()
    }

    /**
     * ViewTypeの番号分けenum
     */
    private enum class ViewType(val layoutId: Int) {
        /**
         * The ordinal is used as the view type value, and onCreateViewHolder indexes values() with
         * it, so reordering these entries changes which layout each type inflates.
         */
        LAYOUT_DEFAULT(R.layout.spamcall_history_detail_item),
        LAYOUT_CHECKED(R.layout.spamcall_history_check_detail_item)
    }

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    inner class ViewHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        private val binding: ViewDataBinding = binding

        fun bind(data: CallHistoryDetailItem) {
            // This cast only holds because getItemViewType returned LAYOUT_DEFAULT for this class.
            // A mismatch throws ClassCastException.
            val binding = this.binding as SpamcallHistoryDetailItemBinding
            // This formats in the device time zone with Japanese date markers, for example
            // 2023年04月05日 09:07.
            binding.textDate.text = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN).format(Date(data.callHistory.calledOnMillis)).toString()
            binding.textTime.text = context.getString(R.string.spam_call_history_detail_call_time, data.calledTime)
            binding.imageIcon.visibility = View.VISIBLE
            // Only CALL_TYPE_INCOMING is shown as incoming. Every other value is shown as outgoing.
            if (callType == CALL_TYPE_INCOMING) {
                binding.textTitle.text = context.getString(R.string.spam_call_history_tab_incoming)
                binding.imageIcon.setImageResource(R.drawable.call_history_detail_incoming)
            } else {
                binding.textTitle.text = context.getString(R.string.spam_call_history_tab_outgoing)
                binding.imageIcon.setImageResource(R.drawable.call_history_detail_outgoing)
            }
        }

        fun bind(data: CallHistoryDetailCheckItem, position: Int) {
            val binding = this.binding as SpamcallHistoryCheckDetailItemBinding
            binding.textDate.text = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN).format(Date(data.callHistory.calledOnMillis)).toString()
            binding.textTime.text = context.getString(R.string.spam_call_history_detail_call_time, data.calledTime)
            binding.imageIcon.visibility = View.VISIBLE
            if (callType == CALL_TYPE_INCOMING) {
                binding.textTitle.text = context.getString(R.string.spam_call_history_tab_incoming)
                binding.imageIcon.setImageResource(R.drawable.call_history_detail_incoming)
            } else {
                binding.textTitle.text = context.getString(R.string.spam_call_history_tab_outgoing)
                binding.imageIcon.setImageResource(R.drawable.call_history_detail_outgoing)
            }

            // The stored flag is restored on bind because the view may be recycled from another
            // row.
            binding.check.isChecked = data.isChecked

            binding.check.setOnClickListener {
                // The item is read back from dataSet at the bind-time position, not from the
                // captured item. If the list has been replaced or shifted since binding, the
                // toggle hits whatever item is now at that index.
                if ((dataSet?.get(position) as CallHistoryDetailCheckItem).isChecked) {
                    binding.check.isChecked = false
                    (dataSet?.get(position) as CallHistoryDetailCheckItem).isChecked = false
                } else {
                    binding.check.isChecked = true
                    (dataSet?.get(position) as CallHistoryDetailCheckItem).isChecked = true
                }
                // After each toggle, the view model is told to recompute whatever depends on the
                // check state.
                viewModel.updateCheck()
            }

            // Tapping the row toggles the same way the checkbox does, so both reach the same
            // state.
            binding.rootLayout.setOnClickListener {
                if ((dataSet?.get(position) as CallHistoryDetailCheckItem).isChecked) {
                    binding.check.isChecked = false
                    (dataSet?.get(position) as CallHistoryDetailCheckItem).isChecked = false
                } else {
                    binding.check.isChecked = true
                    (dataSet?.get(position) as CallHistoryDetailCheckItem).isChecked = true
                }
                viewModel.updateCheck()
            }
        }
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        // Create a new view, which defines the UI of the list item
        val binding: ViewDataBinding = DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.context),
                ViewType.values()[viewType].layoutId,
                viewGroup,
                false)

        return ViewHolder(binding)
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Get element from your dataSet at this position and replace the contents of the view with that element
        val data = dataSet?.get(position)

        when (data) {
            is CallHistoryDetailItem -> viewHolder.bind(data)
            is CallHistoryDetailCheckItem -> viewHolder.bind(data, position)
        }
    }

    /**
     * Returns the view type of the item at [position] for the purposes
     * of view recycling.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * `position`.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataSet?.get(position)
        return when (item) {
            is CallHistoryDetailItem -> ViewType.LAYOUT_DEFAULT.ordinal
            is CallHistoryDetailCheckItem -> ViewType.LAYOUT_CHECKED.ordinal
            else -> ViewType.LAYOUT_DEFAULT.ordinal
        }
    }

    /**
     * Returns the size of your data (invoked by the layout manager)
     */
    override fun getItemCount(): Int {
        return if (dataSet != null) dataSet!!.size else 0
    }
}
