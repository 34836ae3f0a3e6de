/*
 * Loads one stored denied-number entry, picked by the row id from the navigation arguments, and
 * lets the user edit or delete it. On view creation it sets the edit mode, builds the reason
 * spinner, keeps a copy of the full denied list from the shared list view model, then asks the
 * edit view model to load the entry, whose LiveData fills the fields. Saving checks for an empty
 * or duplicate number before asking the view model to update. The view model's error LiveData each
 * open an error dialog, and its finish signal returns to the list and reloads it.
 */
package jp.norvemex.security.spamcall.ui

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
import androidx.navigation.fragment.navArgs
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamCallDeniedEditBinding
import jp.norvemex.security.spamcall.ui.dialog.SpamCalErrorDialogFragment
import jp.norvemex.security.spamcall.ui.dialog.SpamCallDeniedDeleteDialogFragment
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel

/**
 * 迷惑電話拒否データ編集画面
 */
class SpamCallDeniedEditFragment : Fragment() {
    /**
     * Latest denied list from the list view model; it must be non-null by the time save is tapped,
     * because numberDuplicateChecked reads it with !!.
     */
    private var spamCallDeniedList: List<DenyPhoneNumber>? = null

    private lateinit var binding: FragmentSpamCallDeniedEditBinding
    /**
     * Both view models are activity-scoped, so their state is shared with other fragments in the
     * same activity.
     */
    private val viewModel by activityViewModels<SpamCallDeniedEditViewModel>()
    private val spamCallDeniedListViewModel by activityViewModels<SpamCallDeniedListViewModel>()
    private val args: SpamCallDeniedEditFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_spam_call_denied_edit,
            container,
            false
        )
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the entry is loaded so the bound layout shows the right mode from the start.
        viewModel.setIsEditable(args.isEditable)

        val spinnerArrayAdapter = ArrayAdapter(
            requireContext(),
            R.layout.spam_call_custom_spinner,
            resources.getStringArray(R.array.spam_call_list_entries_reason)
        )
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spam_call_custom_spinner_dropdown)
        binding.textReason.adapter = spinnerArrayAdapter
        binding.textReason.isEnabled = true
        binding.textName.isEnabled = true
        binding.textPhoneNumber.isEnabled = true

        // Tapping empty background hides the soft keyboard.
        binding.rootLayout.setOnClickListener {
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        spamCallDeniedListViewModel.mDeniedList.observe(viewLifecycleOwner) { denyPhoneNumber ->
            spamCallDeniedList = denyPhoneNumber
        }

        viewModel.denyPhoneNumber.observe(viewLifecycleOwner) {
            if (it!=null){
                binding.textName.setText(it.name)
                var number = it.number
                // Turns a stored international form into the form shown for editing:
                // "+81312345678" becomes "0312345678", and any other "+" becomes "010", so "+1234"
                // becomes "0101234".
                number = if (number.contains("+81")) {
                    number.replace("+81", "0")
                } else if (number.contains("+")) {
                    number.replace("+", "010")
                } else {
                    number
                }
                binding.textPhoneNumber.setText(number)
                // Spinner positions 0 to 3 follow the same order getReason uses, so loading and
                // saving map the same way; any other category leaves the selection unchanged.
                when (it.denyNumberCategory.name) {
                    DenyNumberCategory.SALES_CALL.name -> binding.textReason.setSelection(0)
                    DenyNumberCategory.FRAUD_CALL.name -> binding.textReason.setSelection(1)
                    DenyNumberCategory.SURVEYS_CALL.name -> binding.textReason.setSelection(2)
                    DenyNumberCategory.OTHER.name -> binding.textReason.setSelection(3)
                }
            }
        }
        // Called after the observer above is registered, so the loaded entry fills the fields.
        viewModel.getDenyPhoneNumber(args.rowId)

        binding.buttonEntryList.setOnClickListener {
            binding.textPhoneNumber.text.trim()
            // An empty number is rejected here, before the duplicate check or any view model call.
            if (binding.textPhoneNumber.text.toString().isNullOrEmpty()) {
                showErrorMessage(getString(R.string.spam_call_empty_number_error))
            } else {
                if (numberDuplicateChecked()) {
                    showErrorMessage(getString(R.string.spam_call_duplicate_number_error))
                } else {
                    viewModel.updateDenyPhoneNumber(
                        args.rowId,
                        binding.textPhoneNumber.text.toString(),
                        binding.textName.text.toString(),
                        getReason()
                    )
                }
            }
        }

        binding.buttonDeleteList.setOnClickListener {
            val dialog = SpamCallDeniedDeleteDialogFragment()
            dialog.show(parentFragmentManager, "delete")
        }

        // Each error LiveData shows its own message in the shared error dialog.
        viewModel.notExistErrorState.observe(viewLifecycleOwner) {
            showErrorMessage(getString(R.string.spam_call_not_exist_error))
        }

        viewModel.numberDuplicateErrorState.observe(viewLifecycleOwner) {
            showErrorMessage(getString(R.string.spam_call_duplicate_number_error))
        }

        viewModel.numberValidErrorState.observe(viewLifecycleOwner) {
            showErrorMessage(getString(R.string.spam_call_valid_number_error))
        }

        viewModel.nameValidErrorState.observe(viewLifecycleOwner) {
            showErrorMessage(getString(R.string.spam_call_valid_name_error))
        }

        // Pops back to the list screen and keeps it on the stack, then passes the fields as they
        // stand to updateNumberType and reloads the list so it shows the change.
        viewModel.finishState.observe(viewLifecycleOwner) {
            findNavController().popBackStack(R.id.spamCallDeniedListFragment, false)
            Toast.makeText(requireContext(), getString(R.string.update_message), Toast.LENGTH_LONG)
                .show()
            viewModel.updateNumberType(
                DenyPhoneNumber(
                    binding.textPhoneNumber.text.toString(),
                    binding.textName.text.toString(),
                    getReason()
                )
            )
            spamCallDeniedListViewModel.loadDenyPhoneNumber()
        }
    }

    /**
     * 選択された理由によってTobila側の定義済み理由を返す
     */
    private fun getReason(): DenyNumberCategory {
        // With an ArrayAdapter, the item id is the position, so 0 to 3 match the entry order; when
        // nothing is selected the id is invalid and the else branch gives OTHER.
        val id = binding.textReason.selectedItemId
        return when {
            id == 0L -> {
                DenyNumberCategory.SALES_CALL
            }
            id == 1L -> {
                DenyNumberCategory.FRAUD_CALL
            }
            id == 2L -> {
                DenyNumberCategory.SURVEYS_CALL
            }
            id == 3L -> {
                DenyNumberCategory.OTHER
            }
            else -> {
                DenyNumberCategory.OTHER
            }
        }
    }

    private fun showErrorMessage(message: String) {
        val dialog = SpamCalErrorDialogFragment()
        val bundle = Bundle()
        // The dialog gets its text from the arguments under the key "error_message".
        bundle.putString("error_message", message)
        dialog.arguments = bundle
        dialog.show(parentFragmentManager, "error_dialog")
    }

    private fun numberDuplicateChecked(): Boolean {
        // Hyphens are removed, then both numbers go through numberReplace before being compared.
        // An entry counts as a duplicate only if its id is null or differs from rowId, so the
        // entry being edited never matches itself. When editing row 5 to "03-1234-5678", a match
        // is found only if another row, such as row 7, holds the same number.
        val replacedDestinationNumber = binding.textPhoneNumber.text.toString().replace("-", "")
        return spamCallDeniedList!!.any { current ->
            // 自分以外の登録に、ハイフン除去後に同じ番号があるかをチェック
            (spamCallDeniedListViewModel.numberReplace(current.number) == spamCallDeniedListViewModel.numberReplace(
                replacedDestinationNumber
            )
                    && (current.id == null || current.id!! != args.rowId))
        }
    }
}
