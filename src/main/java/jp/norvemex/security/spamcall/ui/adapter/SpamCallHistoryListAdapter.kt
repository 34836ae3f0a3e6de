/*
 * Feeds a RecyclerView whose rows are either plain CallHistory entries or SpamCallHistoryCheckItem
 * rows with a checkbox. getItemViewType picks a layout from the element's class.
 * onCreateViewHolder inflates that layout by enum ordinal, and onBindViewHolder sends the element
 * to the matching ViewHolder.bind overload. Check rows are bound in one of two modes chosen by
 * viewModel.isEntry(): choosing numbers for the deny list, or choosing entries to delete. A check
 * toggle writes isChecked on the element held in dataSet, then calls the view model's
 * getDeniedListAddItems and updateCheck.
 */
package jp.norvemex.security.spamcall.ui.adapter

import android.telephony.PhoneNumberUtils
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
import jp.norvemex.security.R
import jp.norvemex.security.databinding.SpamcallHistoryCheckItemBinding
import jp.norvemex.security.databinding.SpamcallHistoryItemBinding
import jp.norvemex.security.spamcall.data.AddDenyPhoneNumber
import jp.norvemex.security.spamcall.data.SpamCallHistoryCheckItem
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel

/**
 * listener only hears taps on plain rows, while viewModel picks the check mode and is called after
 * every toggle on a check row.
 */
class SpamCallHistoryListAdapter(
    private val listener: OnItemClickListener,
    private val viewModel: SpamCallHistoryViewModel
) : RecyclerView.Adapter<SpamCallHistoryListAdapter.ViewHolder>() {

    /**
     * Written on every check toggle from viewModel.getDeniedListAddItems(); nothing in this adapter
     * reads it back.
     */
    private var checkedList: List<AddDenyPhoneNumber>? = null

    /**
     * Receives the row's raw, unformatted number and its type when a plain CallHistory row is
     * tapped; check rows never call it.
     */
    interface OnItemClickListener {
        fun onItemChecked(number: String, numberType: NumberType)
    }

    /**
     * Holds either binding type. Each bind overload casts to the one its layout produced, and that
     * cast only holds because getItemViewType and onBindViewHolder both choose by the same element
     * class.
     */
    inner class ViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: CallHistory) {
            data.apply {
                val binding = binding as SpamcallHistoryItemBinding

                // Formats calledOnMillis as year, month and day plus hour:minute with the Japanese
                // locale in the device's default time zone; a new formatter is built on every
                // bind.
                val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
                val datePrint = dateFormat
                    .format(Date(calledOnMillis)).toString()
                binding.textDate.text = datePrint

                // Reset to visible first, because a recycled row may still be INVISIBLE from an
                // earlier entry of an unlisted type.
                binding.imageIcon.visibility = View.VISIBLE
                // Spam-like and international numbers show the formatted number, while contact,
                // yellow-page and deny rows show the name. formatNumber takes the device region
                // code, such as JP, to choose the grouping.
                when (data.numberType) {
                    NumberType.DANGER,
                    NumberType.NUISANCE -> {
                        binding.textTitle.text = PhoneNumberUtils.formatNumber(number, Locale.getDefault().country)
                        binding.imageIcon.setImageResource(R.drawable.spam_call_danger)
                    }
                    NumberType.CONTACT,
                    NumberType.YELLOW_PAGE -> {
                        binding.textTitle.text = name
                        binding.imageIcon.setImageResource(R.drawable.spam_call_popup_normal_image)
                    }
                    NumberType.ANONYMOUS -> {
                        binding.textTitle.text = "非通知"
                        binding.imageIcon.setImageResource(R.drawable.spam_call_anonymous)
                    }
                    NumberType.DENY -> {
                        binding.textTitle.text = name
                        binding.imageIcon.setImageResource(R.drawable.spam_call_denied)
                    }
                    NumberType.INTERNATIONAL -> {
                        binding.textTitle.text = PhoneNumberUtils.formatNumber(number, Locale.getDefault().country)
                        binding.imageIcon.setImageResource(R.drawable.spam_call_international)
                    }
                    else -> {
                        binding.textTitle.text = PhoneNumberUtils.formatNumber(number, Locale.getDefault().country)
                        binding.imageIcon.visibility = View.INVISIBLE
                    }
                }

                // Replaced on every bind, so the listener always gets the values of the entry this
                // recycled view now shows.
                binding.rootLayout.setOnClickListener {
                    listener.onItemChecked(number, numberType)
                }
            }
        }

        /**
         * isEntry() is read on each bind, so a change of mode reaches rows only as they are bound
         * again.
         */
        fun bind(data : SpamCallHistoryCheckItem, position: Int){
            val binding = binding as SpamcallHistoryCheckItemBinding
            if(viewModel.isEntry()){
                addDeniedListAdapter(binding, data, position)
            }else{
                deleteHistoryAdapter(binding, data, position)
            }

        }
    }

    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private var dataSet: List<Any>? = mutableListOf()

    /**
     * The ordinal is the view type int, and onCreateViewHolder maps it back through values(). Both
     * sides use this enum, so they stay in step.
     */
    private enum class ViewType(val layoutId: Int) {
        LAYOUT_DEFAULT(R.layout.spamcall_history_item),
        LAYOUT_CHECKED(R.layout.spamcall_history_check_item)
    }

    /**
     * Keeps the caller's list reference itself, so later toggles write into the caller's elements.
     * notifyDataSetChanged rebinds every visible row.
     */
    fun setData(list: List<Any>) {
        dataSet = list
        notifyDataSetChanged()
    }

    /**
     * viewType is an ordinal from getItemViewType; for example, 1 inflates
     * spamcall_history_check_item.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(viewGroup.context),
            ViewType.values()[viewType].layoutId,
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // An element of any other class gets the default layout, but nothing is bound to it, so
        // the holder keeps whatever it showed before.
        val dataObjet = dataSet?.get(position)
        if(dataObjet is CallHistory) viewHolder.bind(dataObjet)

        if(dataObjet is SpamCallHistoryCheckItem){
            viewHolder.bind(dataObjet,position)
        }


    }

    override fun getItemViewType(position: Int): Int {
        return when(dataSet?.get(position)) {
            is CallHistory -> {
                ViewType.LAYOUT_DEFAULT.ordinal
            }
            is SpamCallHistoryCheckItem -> {
                ViewType.LAYOUT_CHECKED.ordinal
            }
            else -> {
                ViewType.LAYOUT_DEFAULT.ordinal
            }
        }
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    /**
     * Deny-list mode: the checkbox shows data.isChecked for every type except two. Anonymous rows
     * are forced unchecked and disabled, and deny rows are forced checked and disabled.
     */
    fun addDeniedListAdapter(binding: SpamcallHistoryCheckItemBinding, data: SpamCallHistoryCheckItem, position: Int){
        data.apply {
            val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
            val datePrint = dateFormat
                .format(Date(data.callHistory.calledOnMillis)).toString()
            // The arrow is hidden in both check modes.
            binding.imageArrow.visibility = View.GONE
            binding.textTitle.text = data.callHistory.name
            binding.textDate.text = datePrint
            //一旦すべて表示
            binding.imageIcon.visibility = View.VISIBLE
            // Enabled state is reset before the when, because a recycled row may still be disabled
            // from an anonymous or deny entry bound earlier.
            binding.check.isEnabled = true
            binding.rootLayout.isEnabled = true

            // The name set above stays only for contact, yellow-page and deny rows; the other
            // branches overwrite it with the number or the fixed label.
            when (data.callHistory.numberType) {
                NumberType.DANGER,
                NumberType.NUISANCE -> {
                    binding.textTitle.text = PhoneNumberUtils.formatNumber(data.callHistory.number, Locale.getDefault().country)
                    binding.imageIcon.setImageResource(R.drawable.spam_call_danger)
                    binding.check.isChecked = data.isChecked
                }
                NumberType.CONTACT,
                NumberType.YELLOW_PAGE -> {
                    binding.textTitle.text = data.callHistory.name
                    binding.imageIcon.setImageResource(R.drawable.spam_call_popup_normal_image)
                    binding.check.isChecked = data.isChecked
                }
                NumberType.ANONYMOUS -> {
                    binding.textTitle.text = "非通知"
                    binding.imageIcon.setImageResource(R.drawable.spam_call_anonymous)
                    binding.check.isChecked = false
                    binding.check.isEnabled = false
                    binding.rootLayout.isEnabled = false
                }
                NumberType.DENY -> {
                    binding.textTitle.text = data.callHistory.name
                    binding.imageIcon.setImageResource(R.drawable.spam_call_denied)
                    binding.check.isChecked = true
                    binding.check.isEnabled = false
                    binding.rootLayout.isEnabled = false
                }
                NumberType.INTERNATIONAL -> {
                    binding.textTitle.text = PhoneNumberUtils.formatNumber(data.callHistory.number, Locale.getDefault().country)
                    binding.imageIcon.setImageResource(R.drawable.spam_call_international)
                    binding.check.isChecked = data.isChecked
                }
                else -> {
                    binding.textTitle.text = PhoneNumberUtils.formatNumber(data.callHistory.number, Locale.getDefault().country)
                    binding.imageIcon.visibility = View.INVISIBLE
                    binding.check.isChecked = data.isChecked
                }
            }

            // Flips the flag on the element stored at the bound position, then calls the view
            // model, so both calls run after the new state is in the list. Anonymous and deny rows
            // get this listener too, but a disabled view delivers no clicks.
            binding.check.setOnClickListener {
                if ((dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked) {
                    binding.check.isChecked = false
                    (dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked = false
                } else {
                    binding.check.isChecked = true
                    (dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked = true
                }
                checkedList = viewModel.getDeniedListAddItems()
                viewModel.updateCheck()
            }
            // Tapping anywhere on the row toggles the same way as the checkbox itself.
            binding.rootLayout.setOnClickListener {
                if ((dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked) {
                    binding.check.isChecked = false
                    (dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked = false
                } else {
                    binding.check.isChecked = true
                    (dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked = true
                }
                checkedList = viewModel.getDeniedListAddItems()
                viewModel.updateCheck()
            }

        }

    }

    /**
     * Binds a row for choosing history entries to delete; unlike the deny list mode every type can
     * be checked, so the checkbox and row are always enabled here.
     */
    fun deleteHistoryAdapter(binding: SpamcallHistoryCheckItemBinding, data: SpamCallHistoryCheckItem, position: Int){
        data.apply {
            val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
            val datePrint = dateFormat
                .format(Date(data.callHistory.calledOnMillis)).toString()
            binding.imageArrow.visibility = View.GONE
            binding.textTitle.text = data.callHistory.name
            binding.textDate.text = datePrint
            //一旦すべて表示
            binding.imageIcon.visibility = View.VISIBLE
            binding.check.isEnabled = true
            binding.rootLayout.isEnabled = true

            // Chooses the same title and icon as deny-list mode, but no type changes the checkbox
            // or the enabled state here.
            when (data.callHistory.numberType) {
                NumberType.DANGER,
                NumberType.NUISANCE -> {
                    binding.textTitle.text = PhoneNumberUtils.formatNumber(data.callHistory.number, Locale.getDefault().country)
                    binding.imageIcon.setImageResource(R.drawable.spam_call_danger)
                }
                NumberType.CONTACT,
                NumberType.YELLOW_PAGE -> {
                    binding.textTitle.text = data.callHistory.name
                    binding.imageIcon.setImageResource(R.drawable.spam_call_popup_normal_image)
                }
                NumberType.ANONYMOUS -> {
                    binding.textTitle.text = "非通知"
                    binding.imageIcon.setImageResource(R.drawable.spam_call_anonymous)
                }
                NumberType.DENY -> {
                    binding.textTitle.text = data.callHistory.name
                    binding.imageIcon.setImageResource(R.drawable.spam_call_denied)
                }
                NumberType.INTERNATIONAL -> {
                    binding.textTitle.text = PhoneNumberUtils.formatNumber(data.callHistory.number, Locale.getDefault().country)
                    binding.imageIcon.setImageResource(R.drawable.spam_call_international)
                }
                else -> {
                    binding.textTitle.text = PhoneNumberUtils.formatNumber(data.callHistory.number, Locale.getDefault().country)
                    binding.imageIcon.visibility = View.INVISIBLE
                }
            }

            // Applied after the when for every type, so anonymous and deny rows also show their
            // stored data.isChecked in this mode.
            binding.check.isChecked = data.isChecked
            // Same toggle as in addDeniedListAdapter: the element's flag is flipped first, then
            // getDeniedListAddItems and updateCheck run.
            binding.check.setOnClickListener {
                if ((dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked) {
                    binding.check.isChecked = false
                    (dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked = false
                } else {
                    binding.check.isChecked = true
                    (dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked = true
                }
                checkedList = viewModel.getDeniedListAddItems()
                viewModel.updateCheck()
            }
            binding.rootLayout.setOnClickListener {
                if ((dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked) {
                    binding.check.isChecked = false
                    (dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked = false
                } else {
                    binding.check.isChecked = true
                    (dataSet!!.get(position) as SpamCallHistoryCheckItem).isChecked = true
                }
                checkedList = viewModel.getDeniedListAddItems()
                viewModel.updateCheck()
            }

        }
    }
}
