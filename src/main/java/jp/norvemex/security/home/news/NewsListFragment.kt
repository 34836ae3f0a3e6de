/*
 * Shows the news list screen. Creating the view has the activity-shared view model refetch the
 * articles, and the list view then gets an adapter over that list whose item taps open the detail
 * screen for the item's url. A one-time connectivity check decides whether the list or the error
 * text is shown.
 */
package jp.norvemex.security.home.news

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R

class NewsListFragment : Fragment() {
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * list.
     */
    private val viewModel: NewsListViewModel by activityViewModels()
    private var listAdapter: NewsListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // listUpdate returns only after the fetch has finished and the list is filled, so the
        // adapter built in onViewCreated gets the complete list; this runs each time the view is
        // recreated.
        viewModel.listUpdate()

        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listView = view.findViewById<RecyclerView>(R.id.viewNewsList)
        listAdapter = NewsListAdapter(viewModel.newsItems, object : NewsListAdapter.OnItemClickListener {
            override fun onItemClickListener(data: NewsItem) {
                val action = NewsDetailFragmentDirections.actionGlobalNewsDetailFragment(data.url)
                findNavController().navigate(action)
            }
        })
        listView.adapter = listAdapter
        val textNewsNetworkError = view.findViewById<TextView>(R.id.textNewsNetworkError)

        //Internetに接続しているか確認する
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Checked once here and not redone when connectivity changes; with no active network the
        // capabilities are null and the else branch shows the error.
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        if (capabilities != null) {
            // Only Wi-Fi or cellular counts as online; a network with neither, such as Ethernet
            // alone, shows the error text.
            val isInternetConnected: Boolean =
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            if (isInternetConnected) {
                textNewsNetworkError.visibility = View.GONE
                listView.visibility = View.VISIBLE
            } else {
                textNewsNetworkError.visibility = View.VISIBLE
                listView.visibility = View.GONE
            }
        } else {
            textNewsNetworkError.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }

        listView.layoutManager = LinearLayoutManager(requireContext())
    }
}
