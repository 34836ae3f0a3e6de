/*
 * Shows a home-screen report that pages through monthly report cards and shows virus scan,
 * Sagiwall, Wi-Fi check, spam call and spam message counts for the selected card's period.
 * onViewCreated asks the ViewModel for the display items, and each emission of viewPgaerItems
 * reaches setAdapter, which builds the pager. Selecting a page sets the month labels and arrow
 * visibility, then calls fetchScan with that report's from/to range; the count LiveData observers
 * write the results into the text views. Tapping a section navigates to its log or history screen.
 */
package jp.norvemex.security.home.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentReportBinding
import jp.norvemex.security.spammessage.ui.SpamMessageHistoryFragmentDirections

/**
 * ホーム画面のレポートのクラスです。
 * @property binding フラグメントのbindingクラス
 * @property reportAdapter レポートのアダプタ
 * @property viewModel レポートのViewModel
 * @property args フラグメント引数のクラス
 */
class ReportFragment : Fragment() {

    private lateinit var binding: FragmentReportBinding
    /**
     * Assigned only in setAdapter, so it exists only after viewPgaerItems has emitted at least
     * once.
     */
    private lateinit var reportAdapter: ReportAdapter
    /**
     * Scoped to the activity, so the same ReportViewModel instance and its LiveData are shared
     * with anything else in that activity that uses it.
     */
    private val viewModel: ReportViewModel by activityViewModels()
    private val args: ReportFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_report, container, false)
        // Without a lifecycle owner, the LiveData expressions bound in the layout would not
        // refresh the views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loads the report list that viewPgaerItems emits, which in turn drives setAdapter.
        viewModel.getDisplayItems(requireActivity())

        viewModel.viewPgaerItems.observe(viewLifecycleOwner) { setAdapter(it) }

        // タブレットモードの場合、迷惑電話・迷惑メッセージのカードを表示しない
        if (viewModel.isAuthTabletMode()) {
            binding.cardSpamCall.visibility = View.GONE
            binding.cardSpamMessage.visibility = View.GONE
        }

        // The arrows only move the pager by one page; the text and fetch updates then come from
        // onPageSelected.
        binding.layoutLeftTitle.setOnClickListener {
            reportAdapter.let {
                binding.cardPager.setCurrentItem(binding.cardPager.currentItem - 1, true)
            }
        }

        binding.layoutRightTitle.setOnClickListener {
            reportAdapter.let {
                binding.cardPager.setCurrentItem(binding.cardPager.currentItem + 1, true)
            }
        }

        binding.layoutVirusCheck.setOnClickListener {
            findNavController().navigate(R.id.action_global_virusScanThreatListFragment)
        }

        binding.layoutSagiwall.setOnClickListener {
            findNavController().navigate(R.id.action_global_sagiwallLogFragment)
        }

        binding.layoutWifiCheck.setOnClickListener {
            findNavController().navigate(R.id.action_global_wifiCheckLogFragment)
        }

        binding.layoutSpamCall.setOnClickListener {
            findNavController().navigate(
                NavItemsDirections.actionGlobalSpamCallHistoryFragment()
            )
        }

        binding.layoutSpamMessage.setOnClickListener {
            findNavController().navigate(
                SpamMessageHistoryFragmentDirections.actionGlobalSpamMessageHistoryFragment(false)
            )
        }
    }

    /**
     * Adapterの準備する
     */
    private fun setAdapter(category: List<Report>) {
        val pageMargin = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offset = resources.getDimensionPixelOffset(R.dimen.offset)
        // Shifts each page against its offset from the centre, so neighbouring cards are pulled
        // inward. For example, with offset 10 and pageMargin 20, a page at position 1 moves by -40
        // px.
        binding.cardPager.setPageTransformer { page, position ->
            page.translationX = -(position * (2 * offset + pageMargin))
        }
        // Picks the starting card. With three reports (lastIndex 2), shouldShowLastMonth gives
        // index 1 and otherwise index 2. With one report, lastIndex is 0, so the condition fails
        // and index stays 0.
        val index = if (args.shouldShowLastMonth && category.lastIndex > 0) {
            category.lastIndex - 1
        } else {
            category.lastIndex
        }
        reportAdapter = ReportAdapter()
        reportAdapter.setItem(category)
        binding.cardPager.adapter = reportAdapter
        binding.cardPager.setSaveEnabled(true)
        binding.cardPager.apply {
            // Keeps one page on each side built, so the neighbouring cards pulled in by the
            // transformer are already laid out.
            offscreenPageLimit = 1
            // The jump happens before the callback is registered below, so that callback does not
            // run for the starting page; the labels and first fetch for it are set further down.
            setCurrentItem(index, false)

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Compared with position to decide whether the selected page counts as the
                    // right end; 0 is handled as the single-item case.
                    val forwadPotion = viewModel.getRightPotion(requireActivity())
                    val report: Report = reportAdapter.list[position]
                    binding.textMonth.text = report.name
                    if (forwadPotion == 0) {
                        // リストの個数が一個だけの場合
                        binding.textForwadMonth.text = reportAdapter.list[position].name.substring(5)
                        binding.layoutRightTitle.visibility = View.INVISIBLE
                        binding.layoutLeftTitle.visibility = View.INVISIBLE
                    } else {
                        // リストの個数が2個以上の場合
                        if (position == forwadPotion) {
                            // At the right end, only the previous label is refreshed and only the
                            // left arrow remains.
                            binding.textForwadMonth.text = reportAdapter.list[position - 1].name.substring(5)
                            binding.layoutRightTitle.visibility = View.INVISIBLE
                            binding.layoutLeftTitle.visibility = View.VISIBLE
                        } else if (position == 0) {
                            // At the left end, only the next label is refreshed and only the right
                            // arrow remains.
                            binding.textNextMonth.text = reportAdapter.list[position + 1].name.substring(5)
                            binding.layoutLeftTitle.visibility = View.INVISIBLE
                            binding.layoutRightTitle.visibility = View.VISIBLE
                        } else {
                            binding.layoutRightTitle.visibility = View.VISIBLE
                            binding.layoutLeftTitle.visibility = View.VISIBLE
                            binding.textForwadMonth.text = reportAdapter.list[position - 1].name.substring(5)
                            binding.textNextMonth.text = reportAdapter.list[position + 1].name.substring(5)
                        }
                    }

                    // Every page change starts a fetch for that card's period, which updates the
                    // count LiveData observed below.
                    viewModel.fetchScan(report.from, report.to)

                    super.onPageSelected(position)
                }
            })
        }
        // Sets up the starting page by hand, mirroring onPageSelected but using index against
        // lastIndex to decide which arrows to hide.
        binding.textMonth.text = category[index].name
        if (index > 0) {
            binding.textForwadMonth.text = category[index - 1].name.substring(5)
        } else {
            binding.layoutLeftTitle.visibility = View.INVISIBLE
        }
        if (index < category.lastIndex) {
            binding.textNextMonth.text = category[index + 1].name.substring(5)
        } else {
            binding.layoutRightTitle.visibility = View.INVISIBLE
        }

        // The first fetch for the starting card, since onPageSelected was not called for it.
        viewModel.fetchScan(category[index].from, category[index].to)

        // Each pair of observers writes the detected count and the checked count for one feature,
        // filled in by fetchScan.
        viewModel.countThreatVirusScan.observe(viewLifecycleOwner) {
            binding.textCountDetectVirus.text = it.toString()
        }
        viewModel.countScanVirusScan.observe(viewLifecycleOwner) {
            binding.textCountCheckVirus.text = it.toString()
        }
        viewModel.countThreatSagiwall.observe(viewLifecycleOwner) {
            binding.textCountDetectSagiwall.text = it.toString()
        }
        viewModel.countScanSagiwall.observe(viewLifecycleOwner) {
            binding.textCountCheckSagiwall.text = it.toString()
        }
        viewModel.countThreatWifiCheck.observe(viewLifecycleOwner) {
            binding.textCountDetectWifiCheck.text = it.toString()
        }
        viewModel.countScanWifiCheck.observe(viewLifecycleOwner) {
            binding.textCountCheckWifiCheck.text = it.toString()
        }
        viewModel.countThreatSpamCall.observe(viewLifecycleOwner) {
            binding.textCountDetectSpamCall.text = it.toString()
        }
        viewModel.countScanSpamCall.observe(viewLifecycleOwner) {
            binding.textCountCheckSpamCall.text = it.toString()
        }
        viewModel.countThreatSpamMessage.observe(viewLifecycleOwner) {
            binding.textCountDetectSpamMessage.text = it.toString()
        }
        viewModel.countScanSpamMessage.observe(viewLifecycleOwner) {
            binding.textCountCheckSpamMessage.text = it.toString()
        }
    }
}
