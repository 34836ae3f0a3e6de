/*
 * Shows a mixed list of call-history and spam-message records in a RecyclerView, picking a plain
 * row or a row with a checkbox by each item's runtime class. The list is held as List<Any> and is
 * either replaced whole by setData or emptied by clear. getItemViewType maps each item's class to
 * an enum ordinal, onCreateViewHolder turns that ordinal back into a layout, and onBindViewHolder
 * calls the matching bind overload. Checked state lives on the check items in the list; mail check
 * toggles are reported to the OnItemClickListener instead of being applied here.
 */
package jp.norvemex.security.spammessage.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.melrovik.sdk.numbersearch.data.CallHistory
import com.melrovik.sdk.numbersearch.type.NumberType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.norvemex.room.spammessage.SpamMessageLog
import jp.norvemex.security.R
import jp.norvemex.security.databinding.SpamcallHistoryCheckItemBinding
import jp.norvemex.security.databinding.SpamcallHistoryItemBinding
import jp.norvemex.security.spamcall.data.SpamCallHistoryCheckItem
import jp.norvemex.security.spamcall.data.SpamMailHistoryCheckItem

class SpamMessageHistoryListAdapter(private val listener: OnItemClickListener) : RecyclerView.Adapter<SpamMessageHistoryListAdapter.ViewHolder>() {

    /**
     * Content is bound only for items of class CallHistory, SpamCallHistoryCheckItem,
     * SpamMessageLog or SpamMailHistoryCheckItem, because binding and view type both dispatch on
     * the runtime class.
     */
    private var dataSet : List<Any>? = mutableListOf()

    /**
     * Redraws every row because no diff is computed; the list is kept by reference, so later
     * changes the caller makes to it show through.
     */
    fun setData(list :List<Any>){
        dataSet = list
        notifyDataSetChanged()
    }
    fun clear(){
        // The old size is read before the swap, so the removal covers exactly the rows shown: 5
        // rows gives notifyItemRangeRemoved(0, 5). A null list counts as 0.
        val count = dataSet?.size ?: 0
        dataSet = mutableListOf()
        notifyItemRangeRemoved(0, count)
    }
    /**
     * getItemViewType returns the ordinal and onCreateViewHolder indexes values() with it, so
     * reordering these entries changes which layout each kind of item gets.
     */
    private enum class ViewType(val layoutId: Int){
        LAYOUT_DEFAULT(R.layout.spamcall_history_item),
        LAYOUT_CHECKED(R.layout.spamcall_history_check_item)
    }
    /**
     * Each bind overload casts the generic binding to a concrete class, so an overload works only
     * on a holder inflated with the layout getItemViewType chose for that item.
     */
    inner class ViewHolder(private val binding : ViewDataBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(data : CallHistory){
            binding as SpamcallHistoryItemBinding
            // Formats the time as year, month, day and 24-hour time in the Japanese locale; every
            // bind overload uses this same pattern.
            val format =  SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
            val formatData = format.format(Date(data.calledOnMillis)).toString()
            binding.textTitle.text = data.name
            binding.textDate.text = formatData
            val type = data.numberType
            // NUISANCE and DANGER share one icon; any other unlisted type clears the image so a
            // recycled row does not keep the previous item's icon.
            when (type) {
                NumberType.YELLOW_PAGE ->{
                    binding.imageIcon.setImageResource(R.drawable.spam_call_popup_normal_image)
                }
                NumberType.NUISANCE, NumberType.DANGER -> {
                    binding.imageIcon.setImageResource(R.drawable.spam_call_danger)
                }
                NumberType.ANONYMOUS -> {
                    binding.imageIcon.setImageResource(R.drawable.spam_call_anonymous)
                }
                NumberType.INTERNATIONAL -> {
                    binding.imageIcon.setImageResource(R.drawable.spam_call_international)
                }
                NumberType.DENY -> {
                    binding.imageIcon.setImageResource(R.drawable.spam_call_denied)
                }
                else -> {
                    binding.imageIcon.setImageDrawable(null)
                }
            }
        }
        fun bind(data : SpamCallHistoryCheckItem, position:Int){
            binding as SpamcallHistoryCheckItemBinding
            val format =  SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
            val formatData = format.format(Date(data.callHistory.calledOnMillis)).toString()
            binding.textTitle.text = data.callHistory.name
            binding.textDate.text = formatData
            val type = data.callHistory.numberType
            when (type) {
                NumberType.YELLOW_PAGE ->{
                    binding.imageIcon.setImageResource(R.drawable.spam_call_popup_normal_image)
                }
                NumberType.NUISANCE, NumberType.DANGER -> {
                    binding.imageIcon.setImageResource(R.drawable.spam_call_danger)
                }
                NumberType.ANONYMOUS -> {
                    binding.imageIcon.setImageResource(R.drawable.spam_call_anonymous)
                }
                NumberType.INTERNATIONAL -> {
                    binding.imageIcon.setImageResource(R.drawable.spam_call_international)
                }
                NumberType.DENY -> {
                    binding.imageIcon.setImageResource(R.drawable.spam_call_denied)
                }
                else -> {
                    binding.imageIcon.setImageDrawable(null)
                }
            }
            binding.check.isChecked = data.isChecked
            // Flips both the checkbox and the stored item in place without calling the listener;
            // the item is looked up by the position captured at bind time.
            binding.check.setOnClickListener {
                if ((dataSet?.get(position) as SpamCallHistoryCheckItem).isChecked){
                    binding.check.isChecked = false
                    (dataSet?.get(position) as SpamCallHistoryCheckItem).isChecked = false
                }else{
                    binding.check.isChecked = true
                    (dataSet?.get(position) as SpamCallHistoryCheckItem).isChecked = true
                }
            }
        }
        fun bind(data : SpamMessageLog){
            binding as SpamcallHistoryItemBinding
            val format =  SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
            val formatData = format.format(Date(data.timestampMills)).toString()
            binding.textTitle.text = data.displaySender
            binding.textDate.text = formatData
            // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or
            // not a row is risky.
            if (data.risk){
                binding.imageIcon.visibility = View.VISIBLE
                binding.imageIcon.setImageResource(R.drawable.spam_message_history_alert)
            }else{
                binding.imageIcon.visibility = View.INVISIBLE
            }
        }
        fun bind(data : SpamMailHistoryCheckItem, position:Int){
            binding as SpamcallHistoryCheckItemBinding
            val format =  SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
            val formatData = format.format(Date(data.history.timestampMills)).toString()
            binding.textTitle.text = data.history.displaySender
            binding.textDate.text = formatData
            binding.check.isChecked = data.isChecked
            if (data.history.risk){
                binding.imageIcon.visibility = View.VISIBLE
                binding.imageIcon.setImageResource(R.drawable.spam_message_history_alert)
            }else{
                binding.imageIcon.visibility = View.INVISIBLE
            }
            // The item and checkbox are left unchanged here; the listener gets the bound position
            // and the opposite of the stored flag (stored false sends true) and must update the
            // data for the checkbox to follow.
            binding.check.setOnClickListener {
                listener.onItemChecked(position, !(dataSet?.get(position) as SpamMailHistoryCheckItem).isChecked)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemChecked(positon: Int, isChecked :Boolean)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // viewType is the ordinal from getItemViewType, mapped back to a layout id.
        val binding = DataBindingUtil.inflate(
            LayoutInflater.from(viewGroup.context),
            ViewType.values()[viewType].layoutId,viewGroup,false) as ViewDataBinding
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // An item of any other class matches no branch, so the recycled row keeps its previous
        // content.
        when(val data = dataSet?.get(position)){
            is CallHistory ->{
                viewHolder.bind(data)
            }
            is SpamCallHistoryCheckItem ->{
                viewHolder.bind(data, position)
            }
            is SpamMessageLog ->{
                viewHolder.bind(data)
            }
            is SpamMailHistoryCheckItem ->{
                viewHolder.bind(data, position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data = dataSet?.get(position)
        val type =
            if (data is CallHistory){
                ViewType.LAYOUT_DEFAULT
            }
            else if(data is SpamCallHistoryCheckItem){
                ViewType.LAYOUT_CHECKED
            }
            else if(data is SpamMessageLog){
                ViewType.LAYOUT_DEFAULT
            }
            else if(data is SpamMailHistoryCheckItem){
                ViewType.LAYOUT_CHECKED
            }
            else {
                // Unknown classes fall back to the plain layout, though nothing is bound to them.
                ViewType.LAYOUT_DEFAULT
            }
        return type.ordinal
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount() = dataSet?.size ?: 0

}
