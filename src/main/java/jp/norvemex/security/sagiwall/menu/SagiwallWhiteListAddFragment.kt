/*
 * Shows a form for adding a URL and title to the Sagiwall whitelist. When args.isEditable is
 * false, the form is filled from Sagiwall's last warning and the URL is locked. Pressing the entry
 * button checks the input in a fixed order: empty, then Patterns.WEB_URL on the trimmed text, then
 * an existing item for the full-URL detection method. Any failed check shows
 * URLEmptyDialogFragment with its own tag and stops. On success the entry is stored, the result
 * goes to the activity-scoped view model, and navigation pops back to SagiwallFragment.
 */
package jp.norvemex.security.sagiwall.menu

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.norvemex.room.sagiwall.SagiwallWhitelists
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSagiwallWhiteListAddBinding
import jp.norvemex.security.sagiwall.menu.dialog.URLEmptyDialogFragment

class SagiwallWhiteListAddFragment : Fragment() {
    /**
     * Scoped to the activity, so this is the same view model instance that other fragments of the
     * activity get, and it outlives this fragment after the pop.
     */
    private val viewModel: SagiwallWhitelistViewModel by activityViewModels()
    val args: SagiwallWhiteListAddFragmentArgs by navArgs()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var binding: FragmentSagiwallWhiteListAddBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_sagiwall_white_list_add,
                container,
                false
            )

        binding.viewModel = viewModel

        // Uses requireContext and the binding root's window token, so it only works while the
        // fragment is attached and the view is in a window.
        fun showOffKeyboard(binding: FragmentSagiwallWhiteListAddBinding) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.root.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        // Read-only mode: the URL shows Sagiwall's display form of the last warning URL, and the
        // title is that warning's title.
        if (!args.isEditable) {
            var lastMinuteWarningUrl = Sagiwall.getInstance().getLastMinuteWarningUrl()
            if (!lastMinuteWarningUrl.isNullOrEmpty()) {
                binding.editTextWhiteListUrl.setText(Sagiwall.getInstance().getDisplayUrl(lastMinuteWarningUrl))
            }
            // Turning off focus and hiding the URL delete button leaves the user no way to type
            // into or clear the prefilled URL.
            binding.editTextWhiteListUrl.isFocusable=false
            binding.editTextWhiteListTitle.setText(Sagiwall.getInstance().getLastMinuteWarningUrlTitle())
            binding.imageButtonUrlDelete.visibility=View.GONE
        }
        binding.buttonEntryWhiteList.setOnClickListener {
            // The entry starts with id 0 and empty strings; method, url and title are filled in
            // only after every check has passed.
            val entry = SagiwallWhitelists(0L, "", "", "")
            val title = binding.editTextWhiteListTitle.text.toString()
            val uri = binding.editTextWhiteListUrl.text.toString()
            val detectionMethod = Sagiwall.getInstance()
                .getDetectionMethodByCaption(requireActivity().getString(R.string.list_detection_method_url_full))

            if (uri.isEmpty()) {
                val dialog = URLEmptyDialogFragment()
                dialog.show(parentFragmentManager, "empty")
                return@setOnClickListener
            }
            // Only this check trims, so "   " passes the emptiness check but fails here and is
            // reported with the tag "illegal".
            val m = Patterns.WEB_URL.matcher( binding.editTextWhiteListUrl.text.toString().trim())

            if(!m.matches()){
                val dialog = URLEmptyDialogFragment()
                dialog.show(parentFragmentManager, "illegal")
                return@setOnClickListener
            }
            // The duplicate check and the stored entry both use the untrimmed text.
            if(Sagiwall.getInstance().checkExistenceOfWhiteListItem(detectionMethod!!,uri)){
                val dialog = URLEmptyDialogFragment()
                dialog.show(parentFragmentManager, "already")
                return@setOnClickListener
            }

            entry.method = detectionMethod.name
            entry.url = uri
            entry.title = title
            // The value returned by insertOrUpdateWhitelist is passed straight to the shared view
            // model.
            viewModel.addWhiteList(Sagiwall.getInstance().insertOrUpdateWhitelist(requireContext(), entry))
            // inclusive is false, so SagiwallFragment stays on the back stack and becomes the
            // visible screen.
            findNavController().popBackStack(R.id.SagiwallFragment,false)


        }

        binding.imageButtonTitleDelete.setOnClickListener {
            binding.editTextWhiteListTitle.getText().clear()
        }
        binding.imageButtonUrlDelete.setOnClickListener {
            binding.editTextWhiteListUrl.getText().clear()
        }

        binding.editTextWhiteListTitle.setOnFocusChangeListener { view, hasFocus ->
            if(!hasFocus)  showOffKeyboard(binding)
        }
        // Done/search or Enter (without Shift) closes the keyboard
        binding.editTextWhiteListTitle.setOnEditorActionListener { _, i, keyEvent ->
            if ((i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_SEARCH) || (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER)) {
                // Returning false on Shift+Enter leaves the event unconsumed, so the default
                // handling still runs.
                if(keyEvent != null && keyEvent.isShiftPressed){

                    return@setOnEditorActionListener false
                }else {
                    showOffKeyboard(binding)

                    return@setOnEditorActionListener true
                }
            }
            // Other actions and keys are not consumed.
            false
        }

        binding.editTextWhiteListUrl.setOnFocusChangeListener { view, hasFocus ->
            if(!hasFocus)  showOffKeyboard(binding)
        }

        binding.editTextWhiteListUrl.setOnEditorActionListener{ _, i, keyEvent ->
            if ((i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_SEARCH) ||(keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER)){
                if(keyEvent != null && keyEvent.isShiftPressed){

                    return@setOnEditorActionListener false
                }else {
                    showOffKeyboard(binding)

                    return@setOnEditorActionListener true
                }
            }
            false }


        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }
}
