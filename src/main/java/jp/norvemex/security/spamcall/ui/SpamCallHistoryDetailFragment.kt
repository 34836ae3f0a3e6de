/*
 * Shows the call history for one phone number taken from the navigation arguments, and lets the
 * user add the number to the deny list, remove it from the deny list, or open a screen that
 * deletes its history. onCreateView copies the arguments into fields, registers a menu whose
 * submenu items are hidden or disabled by number type, and observes the two deny-list result
 * LiveData values to react after a change. onViewCreated builds the list, asks the shared view
 * model for the number info and the call history, and redraws the header and rows as those values
 * arrive. Both view models are activity-scoped, so their state outlives this fragment, and
 * onDestroy calls intList on the detail view model.
 */
package jp.norvemex.security.spamcall.ui

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import com.melrovik.sdk.numbersearch.type.NumberType
import java.util.Locale
import jp.norvemex.security.R
import jp.norvemex.security.custom_view.DividerItemDecoration
import jp.norvemex.security.databinding.FragmentSpamCallHistoryDetailBinding
import jp.norvemex.security.home.OtherItemDecoration
import jp.norvemex.security.spamcall.data.AddDenyPhoneNumber
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryDetailViewModel
import jp.norvemex.security.spamcall.ui.adapter.SpamCallHistoryDetailListAdapter

/**
 * Fragment class of Spam call history detail screen.
 */
class SpamCallHistoryDetailFragment : Fragment() {

    /**
     * Scoped to the activity, so it is shared with other screens of the same activity; the
     * observers below may read values it already held before this fragment opened.
     */
    private val viewModel by activityViewModels<SpamCallHistoryDetailViewModel>()
    private val spamCallDeniedListViewModel by activityViewModels<SpamCallDeniedListViewModel>()
    val args: SpamCallHistoryDetailFragmentArgs by navArgs()
    /**
     * number, callType and numberType start as placeholders and are filled from args in
     * onCreateView; numberType is changed again after a deny-list add so a menu rebuild sees the
     * new value.
     */
    private var number = ""
    private var callType = 0
    private var numberType = 0
    private lateinit var binding: FragmentSpamCallHistoryDetailBinding
    private lateinit var listAdapter: SpamCallHistoryDetailListAdapter

    private var spamCallDeniedList: List<DenyPhoneNumber>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_spam_call_history_detail,
            container,
            false
        )
        // Binding to the view lifecycle lets LiveData used in the layout update only while this
        // view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        number = args.selectNumber
        callType = args.callType
        numberType = args.numberType

        // Registered for viewLifecycleOwner at STARTED, so the menu is added when the view starts
        // and removed when it stops; invalidateOptionsMenu makes onCreateMenu run again with the
        // current numberType.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.spam_call_history_detail_select_menu, menu)
                // Every title is replaced with a bold span in a fixed color: the edit item uses
                // wifi_border_color, the two deny-list items use black and the delete item uses
                // text_color_threat.
                menu.findItem(R.id.select).title =
                    getCustomMenuItemSpannableString(
                        getString(R.string.edit),
                        R.color.wifi_border_color
                    )
                // The !! requires the inflated select item to carry a submenu; if the menu
                // resource has none, this throws a NullPointerException.
                menu.findItem(R.id.select).subMenu!!.findItem(R.id.selectMenuDeleteDenied).title =
                    getCustomMenuItemSpannableString(
                        getString(R.string.spam_call_history_select_menu_denied_delete),
                        android.R.color.black
                    )
                menu.findItem(R.id.select).subMenu!!.findItem(R.id.selectMenuAddDenied).title =
                    getCustomMenuItemSpannableString(
                        getString(R.string.spam_call_history_select_menu_denied),
                        android.R.color.black
                    )
                menu.findItem(R.id.select).subMenu!!.findItem(R.id.selectMenuDelete).title =
                    getCustomMenuItemSpannableString(
                        getString(R.string.spam_call_history_select_menu_delete),
                        R.color.text_color_threat
                    )
                // Every type except DENY hides the remove-from-deny item, and DENY hides the add
                // item instead; ANONYMOUS also disables the add item and redraws its title in
                // button_gray_text_color so it looks inactive.
                when (viewModel.getNumberType(numberType)) {
                    NumberType.DANGER, NumberType.NUISANCE -> {
                        menu.findItem(R.id.select).subMenu!!.findItem(
                            R.id.selectMenuDeleteDenied
                        ).isVisible = false
                    }

                    NumberType.CONTACT, NumberType.YELLOW_PAGE -> {
                        menu.findItem(R.id.select).subMenu!!.findItem(
                            R.id.selectMenuDeleteDenied
                        ).isVisible = false
                    }

                    NumberType.ANONYMOUS -> {
                        menu.findItem(R.id.select).subMenu!!.findItem(
                            R.id.selectMenuDeleteDenied
                        ).isVisible = false
                        menu.findItem(R.id.select).subMenu!!.findItem(R.id.selectMenuAddDenied)
                            .isEnabled = false
                        menu.findItem(R.id.select).subMenu!!.findItem(R.id.selectMenuAddDenied).title =
                            getCustomMenuItemSpannableString(
                                getString(R.string.spam_call_history_select_menu_denied),
                                R.color.button_gray_text_color
                            )
                    }

                    NumberType.DENY -> {
                        menu.findItem(R.id.select).subMenu!!.findItem(R.id.selectMenuAddDenied)
                            .isVisible = false
                    }

                    else -> {
                        menu.findItem(R.id.select).subMenu!!.findItem(
                            R.id.selectMenuDeleteDenied
                        ).isVisible = false
                    }
                }
            }

            // Returns true only for the three submenu actions; any other item returns false so the
            // activity or another provider can handle it.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.selectMenuDeleteDenied) {
                    showDeleteConfirmDialog()
                    return true
                }
                if (menuItem.itemId == R.id.selectMenuAddDenied) {
                    showAddConfirmDialog()
                    return true
                }
                if (menuItem.itemId == R.id.selectMenuDelete) {
                    // Any callType other than CALL_TYPE_INCOMING gets the outgoing message, so the
                    // value passed in decides which wording the delete screen shows.
                    val messageText =
                        if (callType == CALL_TYPE_INCOMING)
                            getString(R.string.spam_call_delete_history_incoming)
                        else getString(R.string.spam_call_delete_history_outgoing)
                    // No history is deleted here; callType, number and the message go to the
                    // delete screen, and the empty-list check in onViewCreated pops this screen
                    // once the history is gone.
                    val action =
                        SpamCallHistoryDetailFragmentDirections.actionSpamCallHistoryDetailFragmentToSpamCallHistoryDetailDeleteFragment(
                            callType,
                            number,
                            messageText
                        )
                    findNavController().navigate(action)
                    return true
                }
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)

        // Keeps the latest deny list from the shared view model in spamCallDeniedList.
        spamCallDeniedListViewModel.mDeniedList.observe(viewLifecycleOwner) {
            spamCallDeniedList = it
        }

        // LiveData hands its current value to a new active observer, so any value deleteState
        // already holds runs this block as well. Each run updates the number type with a
        // DenyPhoneNumber in the SALES_CALL category, reloads the shared deny list, shows the
        // completion toast and leaves this screen.
        viewModel.deleteState.observe(viewLifecycleOwner) {
            viewModel.updateNumberType(
                DenyPhoneNumber(
                    number,
                    "",
                    DenyNumberCategory.SALES_CALL
                )
            )
            spamCallDeniedListViewModel.loadDenyPhoneNumber()
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            Toast.makeText(
                requireContext(),
                getString(R.string.complete_delete_message),
                Toast.LENGTH_LONG
            )
                .show()
            findNavController().popBackStack()
        }

        // Each emission is taken as a finished deny-list add: the number type is updated with the
        // number in both text fields, the shared deny list is reloaded, and the screen stays open
        // to show the new state.
        viewModel.deniedAddState.observe(viewLifecycleOwner) {
            viewModel.updateNumberType(
                DenyPhoneNumber(
                    number,
                    number,
                    DenyNumberCategory.SALES_CALL
                )
            )
            spamCallDeniedListViewModel.loadDenyPhoneNumber()
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // Setting numberType before invalidating the menu means the rebuilt menu maps the
            // value 6 through getNumberType, and getNumberInfo then refreshes the header through
            // mNumberInfo.
            numberType = 6
            requireActivity().invalidateOptionsMenu()
            viewModel.getNumberInfo(number)

            Toast.makeText(
                requireContext(),
                getString(R.string.complete_message),
                Toast.LENGTH_LONG
            ).show()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // RecyclerView set up
        binding.recyclerCallHistory.setHasFixedSize(true)
        binding.recyclerCallHistory.layoutManager = LinearLayoutManager(requireContext())
        val listDivider =
            binding.recyclerCallHistory.resources.getDrawable(R.drawable.divider, null)
        // Two decorations are stacked: the drawable divider first, then the default
        // OtherItemDecoration.
        binding.recyclerCallHistory.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, true).apply {
                setDrawable(listDivider)
            })
        binding.recyclerCallHistory.addItemDecoration(
            OtherItemDecoration.createDefaultDecoration(
                requireContext()
            )
        )
        // The adapter gets args.callType directly and shares the detail view model with this
        // fragment.
        listAdapter = SpamCallHistoryDetailListAdapter(
            requireContext(),
            viewModel,
            args.callType
        )
        binding.recyclerCallHistory.adapter = listAdapter

        // The request is made before observing, and the result arrives through mNumberInfo; a null
        // value leaves the header as it is.
        viewModel.getNumberInfo(number)
        viewModel.mNumberInfo.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            binding.imageStatus.visibility = View.VISIBLE
            binding.textNumber.visibility = View.VISIBLE
            binding.textName.visibility = View.VISIBLE
            // Each branch picks the status icon and decides whether the number and the name are
            // shown. The number is formatted for the country of the default locale.
            when (it.numberType) {
                NumberType.DANGER, NumberType.NUISANCE -> {
                    binding.imageStatus.setImageResource(R.drawable.spam_call_danger)
                    binding.textNumber.text = PhoneNumberUtils.formatNumber(
                        number,
                        Locale.getDefault().country
                    )
                    binding.textName.visibility = View.INVISIBLE
                }

                NumberType.CONTACT, NumberType.YELLOW_PAGE -> {
                    binding.imageStatus.setImageResource(R.drawable.spam_call_popup_normal_image)
                    binding.textNumber.text = PhoneNumberUtils.formatNumber(
                        number,
                        Locale.getDefault().country
                    )
                    binding.textName.text = it.name
                }

                // The number is hidden and a fixed label replaces the name, because an anonymous
                // call has no number to show.
                NumberType.ANONYMOUS -> {
                    binding.imageStatus.setImageResource(R.drawable.spam_call_anonymous)
                    binding.textNumber.visibility = View.INVISIBLE
                    binding.textName.text = "非通知"
                }

                // The icon and the name are made visible again here even though they were already
                // set visible above.
                NumberType.DENY -> {
                    binding.imageStatus.visibility = View.VISIBLE
                    binding.textName.visibility = View.VISIBLE
                    binding.imageStatus.setImageResource(R.drawable.spam_call_denied)
                    binding.textNumber.text = PhoneNumberUtils.formatNumber(
                        number,
                        Locale.getDefault().country
                    )
                    binding.textName.text = it.name
                }

                NumberType.INTERNATIONAL -> {
                    binding.imageStatus.setImageResource(R.drawable.spam_call_international)

                    binding.textNumber.text = PhoneNumberUtils.formatNumber(
                        number,
                        Locale.getDefault().country
                    )
                    binding.textName.visibility = View.INVISIBLE
                }

                else -> {
                    binding.imageStatus.visibility = View.INVISIBLE
                    binding.textNumber.text = PhoneNumberUtils.formatNumber(
                        number,
                        Locale.getDefault().country
                    )
                    binding.textName.visibility = View.INVISIBLE
                }
            }
        }


        // A null or empty history is read as every entry having been deleted, for example by the
        // delete screen, so the fragment pops itself instead of showing an empty list.
        viewModel.getDetailCallHistory(callType, number)
        viewModel.mHistoryDetailList.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                // delete all
                findNavController().popBackStack()
                return@observe
            }
            listAdapter.setData(it)
        }
    }

    /**
     * Colors and bolds the whole string from 0 to its length; itemColor must be a color resource
     * id because it is resolved through getColor on the activity.
     */
    private fun getCustomMenuItemSpannableString(
        itemText: String,
        itemColor: Int
    ): SpannableString = SpannableString(itemText).apply {
        setSpan(
            ForegroundColorSpan(
                requireActivity().getColor(itemColor)
            ), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
    }

    /**
     * Choosing yes only calls deleteDenyPhoneNumber; the toast and the back navigation follow
     * later through the deleteState observer.
     */
    private fun showDeleteConfirmDialog() {
        // deny list delete confirm dialog
        val dialogBuilder = AlertDialog.Builder(activity).apply {
            setTitle(R.string.confirm)
            setMessage(R.string.spam_call_history_denied_confirm_delete_message).setPositiveButton(R.string.button_yes) { _, _ ->
                // call delete
                viewModel.deleteDenyPhoneNumber(number)
            }
                .setNegativeButton(R.string.button_no) { _, _ -> }
        }
        dialogBuilder.show()
    }

    /**
     * Choosing yes sends the locale-formatted number together with the raw number; the menu and
     * header update later through the deniedAddState observer.
     */
    private fun showAddConfirmDialog() {
        // deny list add confirm dialog
        val dialogBuilder = AlertDialog.Builder(activity).apply {
            setTitle(R.string.confirm)
            setMessage(R.string.spam_call_history_denied_confirm_add_denied)
                .setPositiveButton(R.string.button_yes) { _, _ ->
                    // call add deny list
                    viewModel.addDeniedList(
                        AddDenyPhoneNumber(
                            PhoneNumberUtils.formatNumber(
                                number,
                                Locale.getDefault().country
                            ), number
                        )
                    )
                }.setNegativeButton(R.string.button_no) { _, _ -> }
        }
        dialogBuilder.show()
    }

    /**
     * The detail view model is activity-scoped and outlives this fragment, so intList is called on
     * it when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.intList()
    }
}
