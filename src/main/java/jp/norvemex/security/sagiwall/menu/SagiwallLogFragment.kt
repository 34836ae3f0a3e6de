/*
 * Lists Sagiwall threat log entries. onCreateView inflates the data-binding layout with the
 * fragment as lifecycle owner. onViewCreated sets up the RecyclerView with a vertical linear
 * layout and two item decorations, then reads the log once from the Sagiwall singleton. A
 * non-empty result is wrapped in a LogAdapter; a null or empty one leaves the list without an
 * adapter and shows the empty title instead. Nothing in the fragment reloads the log after that.
 */
package jp.norvemex.security.sagiwall.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.norvemex.security.R
import jp.norvemex.security.custom_view.DividerItemDecoration
import jp.norvemex.security.databinding.FragmentSagiwallLogBinding
import jp.norvemex.security.home.OtherItemDecoration

class SagiwallLogFragment : Fragment() {

     private lateinit var binding: FragmentSagiwallLogBinding
     private var logAdapter:LogAdapter? = null

     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
         binding = DataBindingUtil.inflate<FragmentSagiwallLogBinding>(inflater, R.layout.fragment_sagiwall_log, container, false).apply {
             lifecycleOwner = this@SagiwallLogFragment
         }
         return binding.root
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         binding.viewLog.apply {
             // Declares that the list's own size does not depend on its content, so RecyclerView
             // need not re-measure itself when items change.
             setHasFixedSize(true)
             layoutManager = LinearLayoutManager(requireContext())

             addItemDecoration(
                 DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, true).apply {
                     setDrawable(
                         resources.getDrawable(R.drawable.divider, null)
                     )
                 }
             )
             addItemDecoration(
                 OtherItemDecoration.createDefaultDecoration(
                     requireContext()
                 )
             )
         }

         // isNullOrEmpty sends both a null result and an empty list to the empty-title branch.
         Sagiwall.getInstance().fetchThreatLogDescLimit150().let { logs ->
             if (!logs.isNullOrEmpty()) {
                 binding.textEmptyTitle.visibility = View.GONE
                 logAdapter = LogAdapter(logs)
                 binding.viewLog.adapter = logAdapter
             } else {
                 binding.textEmptyTitle.visibility = View.VISIBLE
             }
         }
    }

 }
