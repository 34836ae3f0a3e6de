/*
 * Shows a mixed list of LayoutText and LayoutSwitch rows in a RecyclerView. getItemViewType turns
 * an item's class into a ViewType ordinal, and onCreateViewHolder indexes ViewType.values() with
 * that number to choose the layout. Each bind casts the binding to the generated class for that
 * layout. All events go to one OnItemClickListener: text rows report their id and switch rows
 * report a checked state.
 */
package jp.norvemex.security.spamcall.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R
import jp.norvemex.security.databinding.SpamcallSwitchItemBinding
import jp.norvemex.security.databinding.SpamcallTextItemBinding

class SpamCallSettingsAdapter(
    private val onClick:  OnItemClickListener
) : RecyclerView.Adapter<SpamCallSettingsAdapter.ViewHolder>() {

    /**
     * The ordinal is the view type number, so both directions of the mapping stay consistent only
     * if they keep using ordinal.
     */
    private enum class ViewType(val layoutId: Int) {
        LAYOUT_TEXT(R.layout.spamcall_text_item),
        LAYOUT_SWITCH(R.layout.spamcall_switch_item)
    }

    interface OnItemClickListener {
        fun onCheckChangeListener(isChecked: Boolean)
        fun onItemClickListener(type: Int)
    }

    /**
     * Only non-null lists are assigned here, and the null checks below fall back to a count of 0.
     */
    private var items: List<Any>? = ArrayList()

    /**
     * Set List Data
     *
     * @param list List
     */
    fun setData(list: List<Any>) {
        this.items = list
        // Rebinds every row, because no differences between the old and new lists are computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate(
            LayoutInflater.from(viewGroup.context),
            ViewType.values()[viewType].layoutId,
            viewGroup,
            false
        ) as ViewDataBinding

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        when (val item = items?.get(position)) {
            is LayoutText -> viewHolder.bind(item)
            is LayoutSwitch -> viewHolder.bind(item)
            else -> {}
        }
    }

    override fun getItemViewType(position: Int): Int {

        return when(items?.get(position)) {
            is LayoutText -> ViewType.LAYOUT_TEXT.ordinal
            is LayoutSwitch -> ViewType.LAYOUT_SWITCH.ordinal
            else -> ViewType.LAYOUT_SWITCH.ordinal
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    inner class ViewHolder(
        private val binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * バインド(テキスト)
         *
         * @param data LayoutText
         */
        fun bind(data: LayoutText) {

            (binding as SpamcallTextItemBinding).run {
                textTitle.text = data.title
                textDescription.text = data.description

                rootLayout.setOnClickListener {
                    onClick.onItemClickListener(data.id)
                }
            }
        }

        /**
         * バインド(スイッチ)
         *
         * @param data LayoutSwitch
         */
        fun bind(data: LayoutSwitch) {

            (binding as SpamcallSwitchItemBinding).run {
                textTitle.text = data.title
                textDescription.text = data.description

                // The checked state is applied before the new listener is attached.
                viewSwitch.isChecked = data.isEnabled
                viewSwitch.setOnCheckedChangeListener { _, isChecked ->
                    onClick.onCheckChangeListener(isChecked)
                }

                rootLayout.setOnClickListener {
                    // A tap anywhere on the row flips the switch and reports the flipped value.
                    viewSwitch.isChecked = !viewSwitch.isChecked
                    onClick.onCheckChangeListener(viewSwitch.isChecked)
                }
            }
        }
    }
}
