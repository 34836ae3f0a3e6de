/*
 * Shows a list of DenyPhoneNumber entries in a RecyclerView using data binding, with each row
 * showing a name and a number passed through viewModel.numberReplace. A tap on the row and a
 * confirmed tap on the erase icon both go to the one OnItemClickListener callback. The isDel flag
 * tells them apart: false for a row tap, true only after the user picks yes in the confirmation
 * dialog. Each bound row also gets the view model and lifecycle owner before its pending bindings
 * are run.
 */
package jp.norvemex.security.spamcall.ui.adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import jp.norvemex.security.R
import jp.norvemex.security.databinding.SpamCallDeniedListItemViewBinding
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel

class SpamCallDeniedListAdapter(
        private val dataList: List<DenyPhoneNumber>,
        private val listener: OnItemClickListener,
        private val lifecycle: LifecycleOwner,
        private val viewModel: SpamCallDeniedListViewModel,
        private val context: Context)
    : RecyclerView.Adapter<SpamCallDeniedListAdapter.BindingViewHolder>() {

    class BindingViewHolder(binding: SpamCallDeniedListItemViewBinding) : RecyclerView.ViewHolder(binding.root) {
        var binding: SpamCallDeniedListItemViewBinding = binding
        /**
         * Starts as the same object as binding, but binding is a var, so a later reassignment of
         * binding does not change this field, which onBindViewHolder uses.
         */
        val dataBinding = binding
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : SpamCallDeniedListAdapter.BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.spam_call_denied_list_item_view, parent, false)
        // The cast holds because this layout's generated binding class is
        // SpamCallDeniedListItemViewBinding.
        return BindingViewHolder(binding as SpamCallDeniedListItemViewBinding)
    }

    override fun onBindViewHolder(viewHolder: BindingViewHolder, position: Int) {
        var data = dataList.get(position)
        if(data != null){
            viewHolder.dataBinding.rootLayout.setOnClickListener {
                listener.onItemClickListener(data, viewHolder , false);
            }
            viewHolder.dataBinding.textName.text = data.name
            viewHolder.dataBinding.textDate.text = viewModel.numberReplace(data.number)
            viewHolder.dataBinding.imageListErase.setOnClickListener {
                openConfigurationDialog(data, viewHolder);
            }
        }

        viewHolder.dataBinding.viewModel = viewModel;
        viewHolder.dataBinding.lifecycleOwner = lifecycle;
        // Applies the bindings now, so a recycled row does not show the previous item's values
        // until the next frame.
        viewHolder.dataBinding.executePendingBindings();
    }

    override fun getItemCount() = dataList.size

    private fun openConfigurationDialog(item: DenyPhoneNumber,viewHolder: BindingViewHolder) {
        // Because the dialog is not cancelable, the user must choose yes or no, and choosing no
        // does nothing.
        AlertDialog.Builder(context)
                .setTitle(R.string.confirm)
                .setMessage(R.string.spam_call_denied_confirm_delete_message)
                .setPositiveButton(R.string.button_yes) { di, i ->
                    listener.onItemClickListener(item, viewHolder, true)
                }
                .setNegativeButton(R.string.button_no) { di, i -> }
                .setCancelable(false)
                .show();
    }

    interface OnItemClickListener {
        fun onItemClickListener(data: DenyPhoneNumber, holder: BindingViewHolder, isDel: Boolean)
    }

}
