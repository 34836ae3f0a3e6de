/*
 * Builds the app information screen: it inflates the layout with data binding, shows a fixed
 * version text and a two-row menu whose taps navigate by matching the tapped text against the
 * resources that filled the list. A root-view touch listener also counts a fixed sequence of
 * swipes across gestures, and completing it opens another destination. onCreateView must run
 * first, as it assigns binding for onViewCreated.
 */
package jp.norvemex.security.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.norvemex.security.R
import jp.norvemex.security.custom_view.DividerItemDecoration
import jp.norvemex.security.databinding.FragmentVersionInfoBinding
import jp.norvemex.security.home.OtherItemDecoration

class AppInfoFragment : Fragment() {

    private lateinit var binding: FragmentVersionInfoBinding
    private var mAdapter: AppInfoAdapter? = null
    /**
     * Screen-relative position where the current touch went down; it is compared with the release
     * point to tell the swipe direction.
     */
    private var initialTouchX: Float = 0F
    private var initialTouchY: Float = 0F
    /**
     * Correct swipes so far, 0 to 7; it persists across gestures and resets to 0 on a wrong swipe
     * and after the last one.
     */
    private var lastAction: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater
            , R.layout.fragment_version_info
            , container
            , false
        )
        with(binding) {
            binding.lifecycleOwner = this@AppInfoFragment
            binding.root.setOnTouchListener { _, event ->
                // ジェスチャー検知
                when (event.action) {
                    // 画面タッチしたとき
                    MotionEvent.ACTION_DOWN -> {
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                        // Consuming the down event keeps the move and up events of this gesture
                        // coming.
                        return@setOnTouchListener true
                    }
                    // 画面タッチ終了したとき
                    MotionEvent.ACTION_UP -> {
                        val nowX = event.rawX
                        val nowY = event.rawY
                        // Expected order is up, up, down, down, left, right, left, right; each
                        // swipe is judged only by where it ended relative to where it started, so
                        // a tap with no movement counts as wrong and resets.
                        when (lastAction) {
                            0, 1 -> {
                                // rawY grows downward, so starting below the release point means
                                // an upward swipe; e.g. down at 800 and up at 300 moves 0 to 1.
                                if (initialTouchY > nowY) ++lastAction else lastAction = 0
                            }
                            2, 3 -> {
                                if (nowY > initialTouchY) ++lastAction else lastAction = 0
                            }
                            4, 6 -> {
                                if (initialTouchX > nowX) ++lastAction else lastAction = 0
                            }
                            5-> {
                                if (nowX > initialTouchX) ++lastAction else lastAction = 0
                            }
                            7 -> {
                                if (nowX > initialTouchX) {
                                    // The eighth swipe opens the destination only when it goes
                                    // right; either way the count restarts.
                                    findNavController().navigate(R.id.action_versionInfoFragment_to_dummyLogAddFragment)
                                }
                                lastAction = 0
                            }
                        }
                        return@setOnTouchListener true
                    }
                }
                return@setOnTouchListener event.action == MotionEvent.ACTION_MOVE
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            val versionInfo = "1.0.6"
            binding.textVersion.text = versionInfo

            var menuList = binding.menuList

            // RecyclerView 設定
            menuList.setHasFixedSize(true)
            menuList.layoutManager = LinearLayoutManager(requireContext())
            menuList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, true)
                .apply { drawable = menuList.resources.getDrawable(R.drawable.divider, null) })
            menuList.addItemDecoration(OtherItemDecoration.createDefaultDecoration(requireContext()))

            val dataset = createDataset()

            val onItemClick = object :
                AppInfoAdapter.OnItemClickListener {
                override fun onItemClickListener(data: String) {
                    // Matches the tapped row by its displayed text, so these branches line up with
                    // createDataset only while both read the same resources; other text does
                    // nothing.
                    when (data) {
                        getString(R.string.app_info_license) -> {
                            menuList.findNavController().navigate(R.id.action_versionInfoFragment_to_licenseInfoFragment)
                        }
                        getString(R.string.app_info_security_provider) -> {
                            menuList.findNavController().navigate(R.id.action_versionInfoFragment_to_sdkDevelopmentInfoFragment)
                        }
                    }
                }
            }

            mAdapter = AppInfoAdapter(dataset, onItemClick)
            menuList.adapter = mAdapter
        }
    }

    private fun createDataset(): MutableList<String> {
        val items = mutableListOf<String>()

        items.add(getString(R.string.app_info_license))
        items.add(getString(R.string.app_info_security_provider))

        return items
    }
}
