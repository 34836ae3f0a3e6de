/*
 * Adds a phone number to the deny list from a data-bound form. The form is checked here first: the
 * number must not be empty, the cached list must hold fewer than 1000 entries, and the number must
 * not already be listed. Only then is the add passed to the edit view model. The result comes back
 * through LiveData observers. On success the screen shows a toast, records the entry's category,
 * reloads the list and returns to the list screen. On error it shows a dialog. The cached list is
 * filled only by the mDeniedList observer, so the limit and duplicate checks take effect only
 * after that LiveData has emitted.
 */
package jp.norvemex.security.spamcall.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamCallDeniedAddBinding
import jp.norvemex.security.spamcall.ui.dialog.SpamCalErrorDialogFragment
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel

class SpamCallDeniedAddFragment : Fragment() {
    private lateinit var binding: FragmentSpamCallDeniedAddBinding
    /**
     * Both view models are scoped to the activity, so the list screen shares these same instances
     * and their data.
     */
    private val viewModel: SpamCallDeniedEditViewModel by activityViewModels()
    private val spamCallDeniedListViewModel: SpamCallDeniedListViewModel by activityViewModels()
    /**
     * Stays null until mDeniedList first emits; while it is null, the 1000-entry limit and the
     * duplicate check both pass.
     */
    private var spamCallDeniedList: List<DenyPhoneNumber>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = DataBindingUtil.inflate<FragmentSpamCallDeniedAddBinding>(inflater, R.layout.fragment_spam_call_denied_add, container, false)
        this.binding = viewBinding
        // Gives the layout's bindings a lifecycle, so expressions bound to viewModel LiveData
        // update on their own.
        viewBinding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val reasonList = ArrayAdapter(requireContext(), R.layout.spam_call_custom_spinner, resources.getStringArray(R.array.spam_call_list_entries_reason))
        reasonList.setDropDownViewResource(R.layout.spam_call_custom_spinner_dropdown)
        binding.textReason.adapter = reasonList
        binding.textReason.isEnabled = true
        binding.textName.isEnabled = true
        binding.textPhoneNumber.isEnabled = true
        // Tapping the background closes the soft keyboard, using the window token of the
        // fragment's root view.
        binding.rootLayout.setOnClickListener {
            val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
        binding.buttonEntryList.setOnClickListener {
            binding.textPhoneNumber.text.trim()
            if (binding.textPhoneNumber.text.toString().isEmpty()) {
                val error = getString(R.string.spam_call_empty_number_error)
                showErrorMessage(error)
                return@setOnClickListener
            }
            val deniedList = spamCallDeniedList
            // With 1000 or more cached entries, the add is refused before the view model is
            // called.
            if (deniedList != null && deniedList.size >= 1000) {
                AlertDialog.Builder(requireContext()).setTitle(getString(R.string.error)).setMessage(getString(R.string.spam_call_denied_limit_message)).setPositiveButton(getString(R.string.btn_close), null).show()
                return@setOnClickListener
            }
            if (numberDuplicateChecked()) {
                val error2 = getString(R.string.spam_call_duplicate_number_error)
                showErrorMessage(error2)
                return@setOnClickListener
            }
            val phoneNumber = binding.textPhoneNumber.text.toString()
            val name = binding.textName.text.toString()
            val reason = getReason()
            // Nothing is returned here; success or failure arrives through the finishState and
            // error-state observers below.
            viewModel.addDenyPhoneNumber(phoneNumber, name, reason)
        }
        // Runs on the main thread, so the 500 ms sleep holds up the UI after the toast. The form
        // fields are then read again to build the DenyPhoneNumber for updateNumberType.
        viewModel.finishState.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), getString(R.string.complete_message), Toast.LENGTH_LONG).show()
            try {
                Thread.sleep(500L)
            } catch (ex: InterruptedException) {
                ex.printStackTrace()
            }
            val phoneNumber2 = binding.textPhoneNumber.text.toString()
            val name2 = binding.textName.text.toString()
            val reason2 = getReason()
            viewModel.updateNumberType(DenyPhoneNumber(phoneNumber2, name2, reason2))
            spamCallDeniedListViewModel.loadDenyPhoneNumber()
            // Passing false pops back to the list fragment while keeping it on the back stack, so
            // it shows the list just reloaded.
            findNavController().popBackStack(R.id.spamCallDeniedListFragment, false)
        }
        spamCallDeniedListViewModel.mDeniedList.observe(viewLifecycleOwner) {
            spamCallDeniedList = it
        }
        viewModel.notExistErrorState.observe(viewLifecycleOwner) {
            val error3 = getString(R.string.spam_call_not_exist_error)
            showErrorMessage(error3)
        }
        viewModel.numberDuplicateErrorState.observe(viewLifecycleOwner) {
            val error4 = getString(R.string.spam_call_duplicate_number_error)
            showErrorMessage(error4)
        }
        viewModel.numberValidErrorState.observe(viewLifecycleOwner) {
            val error5 = getString(R.string.spam_call_valid_number_error)
            showErrorMessage(error5)
        }
        viewModel.nameValidErrorState.observe(viewLifecycleOwner) {
            val error6 = getString(R.string.spam_call_valid_name_error)
            showErrorMessage(error6)
        }
    }

    /**
     * ArrayAdapter uses the position as the item id. Position 2 therefore gives SURVEYS_CALL,
     * while position 3, no selection (-1) or any other id gives OTHER.
     */
    private fun getReason(): DenyNumberCategory {
        return when (binding.textReason.selectedItemId) {
            0L -> DenyNumberCategory.SALES_CALL
            1L -> DenyNumberCategory.FRAUD_CALL
            2L -> DenyNumberCategory.SURVEYS_CALL
            3L -> DenyNumberCategory.OTHER
            else -> DenyNumberCategory.OTHER
        }
    }

    /**
     * Each call builds a new dialog with the message under "error_message" and shows it on the
     * parent fragment manager.
     */
    private fun showErrorMessage(errorMessage: String) {
        val dialog = SpamCalErrorDialogFragment()
        val args = Bundle()
        args.putString("error_message", errorMessage)
        dialog.arguments = args
        dialog.show(parentFragmentManager, "error_dialog")
    }

    /**
     * Removes dashes from the typed number and compares it with each stored number as returned by
     * numberReplace. For example, "03-1234-5678" becomes "0312345678" and counts as a duplicate
     * only if numberReplace returns that exact string for some entry. Returns false when no list
     * has arrived yet.
     */
    private fun numberDuplicateChecked(): Boolean {
        val deniedList = spamCallDeniedList
        if (deniedList != null) {
            val number = binding.textPhoneNumber.text.toString().replace("-", "")
            for (spamCallDeniedNumber in deniedList) {
                val storageNumber = spamCallDeniedNumber.number
                val displayNumber = spamCallDeniedListViewModel.numberReplace(storageNumber)
                if (displayNumber == number) {
                    return true
                }
            }
        }
        return false
    }
}
