/*
 * Shows the notice list from an activity-scoped NoticeListViewModel and opens the detail screen
 * for a chosen item. onCreateView asks the ViewModel to update the list, onViewCreated binds the
 * adapter, and onResume handles an id passed as an argument. Both paths mark the item read before
 * navigating.
 */
package jp.norvemex.security.home.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R

class NoticeListFragment : Fragment() {

    private val viewModel by activityViewModels<NoticeListViewModel>()
    private var listAdapter: NotifyAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 一覧表示の更新を試行しておく
        viewModel.listUpdate()
        return inflater.inflate(R.layout.fragment_notice_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.viewNotifyList)
        // A tap marks the item read first, then navigates to the detail screen with that same
        // item.
        listAdapter = NotifyAdapter(viewModel.getNotifyItems(), object : NotifyAdapter.OnItemClickListener {
            override fun onItemClickListener(data: NotifyItem) {
                viewModel.setAlreadyRead(data.id)
                findNavController().navigate(NoticeListFragmentDirections.actionNoticeListFragmentToNoticeDetailFragment(data))
            }
        })
        with(recyclerView) {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onResume() {
        super.onResume()
        val notifyItem = NoticeListFragmentArgs.fromBundle(requireArguments()).id?.let { id ->
            val item = viewModel.getNotifyItemById(id)
            viewModel.setAlreadyRead(id)
            item
        }
        // Clearing the arguments makes the jump happen only once. On a later resume, such as after
        // coming back from the detail screen, no id is found and nothing opens. An id with no
        // matching item is still marked read, but it opens nothing.
        requireArguments().clear()
        notifyItem?.also {
            findNavController().navigate(NoticeListFragmentDirections.actionNoticeListFragmentToNoticeDetailFragment(it))
        }
    }

}
