/*
 * Binds a fixed list of whitelist entries into RecyclerView rows inflated through data binding,
 * showing each entry's stored title and URL. Tapping a row's erase icon reports its entry and
 * holder to the supplied listener; the adapter removes nothing itself. Every row also gets the
 * shared whitelist view model and lifecycle owner for its layout bindings.
 */
package jp.norvemex.security.sagiwall.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R
import jp.norvemex.security.databinding.WhitelistItemViewBinding

class WhiteListAdapter(
    private val dataList: List<WhiteListData?>,
    private val listener: OnItemClickListener,
    private val lifecycle: LifecycleOwner,
    private val viewModel: SagiwallWhitelistViewModel
) : RecyclerView.Adapter<WhiteListAdapter.BindingViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val dataBinding: WhitelistItemViewBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.whitelist_item_view,
            parent,
            false
        )
        return BindingViewHolder(dataBinding)
    }

    override fun onBindViewHolder(viewHolder: BindingViewHolder, position: Int) {
        val data = dataList[position]
        // A null entry leaves the text and erase handler untouched; only the view model and owner
        // are bound.
        if (data != null) {
            // Uses rawData.title, not displayTitle.
            viewHolder.dataBinding.textListTitle.text = data.rawData.title
            viewHolder.dataBinding.textListUrl.text = data.rawData.url

            // Set on every bind, replacing the handler left from the holder's previous position.
            viewHolder.dataBinding.imageListErase.setOnClickListener {
                listener.onItemClickListener(data, viewHolder)
            }
        }
        viewHolder.dataBinding.viewModel = viewModel
        viewHolder.dataBinding.lifecycleOwner = lifecycle
        // Applies pending bindings now so the row is complete before it is drawn.
        viewHolder.dataBinding.executePendingBindings()
    }

    /**
     * Null entries count too and get a row.
     */
    override fun getItemCount(): Int = dataList.size

    /**
     * Both properties hold the same binding; this adapter only reads dataBinding.
     */
    class BindingViewHolder(binding: WhitelistItemViewBinding) : RecyclerView.ViewHolder(binding.root) {
        var binding = binding
        val dataBinding: WhitelistItemViewBinding = binding
    }

    interface OnItemClickListener {
        fun onItemClickListener(data: WhiteListData, holder: BindingViewHolder)
    }
}
