/*
 * Backs a call history screen: it loads outgoing and incoming calls from SpamCallRepository, lets
 * the user tick entries, and then either adds the ticked numbers to the deny list or deletes those
 * log entries. A mode flag set through checked() decides whether a load fills the plain
 * CallHistory lists or the tickable SpamCallHistoryCheckItem lists, and each non-empty load
 * empties the list of the other mode. Selection methods flip isChecked on the check items in place
 * and re-post the same list so observers redraw. getDeniedListAddItems turns the ticked items into
 * AddDenyPhoneNumber values, which addDeniedList or updateNumberType hand to the repository, and
 * one-shot LiveEvent signals report completion or errors back to the view.
 */
package jp.norvemex.security.spamcall.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import com.melrovik.sdk.numbersearch.data.CallHistory
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.type.CallType
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import com.melrovik.sdk.numbersearch.type.MyPhoneNumberParseError
import com.melrovik.sdk.numbersearch.type.NumberType
import java.util.ArrayList
import java.util.Locale
import java.util.stream.Collectors
import javax.inject.Inject
import jp.norvemex.security.spamcall.data.AddDenyPhoneNumber
import jp.norvemex.security.spamcall.data.SpamCallHistoryCheckItem
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import jp.norvemex.security.spammessage.repository.SpamMessageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@HiltViewModel
class SpamCallHistoryViewModel @Inject constructor(
    val repository: SpamCallRepository,
    val messageRepository: SpamMessageRepository,
) : ViewModel() {

    /**
     * Selects the load mode for getOutgoingCallHistory and getIncomingCallHistory. Set it through
     * checked() before those calls, because an unset value reads as false and produces the plain
     * lists.
     */
    private val _mChecked = MutableLiveData<Boolean>()

    /**
     * isEmpty() reads an unset value as true, so the screen counts as empty until something sets
     * this.
     */
    val _mIsEmpty = MutableLiveData<Boolean>()

    /**
     * Read through isEntry(), where an unset value counts as false.
     */
    private val _mIsEntry = MutableLiveData<Boolean>()

    /**
     * LiveEvent delivers each emission to an observer once, so a completion signal is not replayed
     * to an observer that attaches later.
     */
    private val _deniedAddState: LiveEvent<Unit> = LiveEvent()
    val deniedAddState: LiveData<Unit> = _deniedAddState
    private val _deleteState: LiveEvent<Unit> = LiveEvent()
    val deleteState: LiveData<Unit> = _deleteState
    private val _checkState: LiveEvent<Unit> = LiveEvent()
    /**
     * Fired only by updateCheck(), which asks observers to re-read the check lists.
     */
    val checkState: LiveData<Unit> = _checkState

    /** 発信履歴 */
    private val _mOutgoingHistoryList = MutableLiveData<List<CallHistory>>()

    /** 発信履歴をリザルト0件かを監視 */
    val _mIsEmptyOutgoingHistoryList = MutableLiveData<Boolean>()

    /** 発信履歴(check) */
    private val _mOutgoindCheckHistoryList = MutableLiveData<List<SpamCallHistoryCheckItem>>()

    /** 着信履歴をリザルト0件かを監視 */
    val _mIsEmptyIncomingHistoryList = MutableLiveData<Boolean>()

    /**
     * Holds CallHistory copies of the ticked items built by getDeniedListAddItems, with the
     * display name already resolved. It is exposed read-only as listItems.
     */
    val mCheckedList = MutableLiveData<List<CallHistory>>()

    /** 番号登録で既に登録されている電話番号だった場合に通知 */
    private val _numberDuplicateErrorState: LiveEvent<Unit> = LiveEvent()

    /**  番号登録で既に登録されている電話番号だった場合に通知 */
    val numberDuplicateErrorState: LiveData<Unit> = _numberDuplicateErrorState

    /** 番号登録が INVALIDの場合 */
    private val _numberValidErrorState: LiveEvent<Unit> = LiveEvent()

    /** 番号登録が INVALIDの場合 */
    val numberValidErrorState: LiveData<Unit> = _numberValidErrorState

    /**  名前登録が INVALIDの場合 */
    private val _nameValidErrorState: LiveEvent<Unit> = LiveEvent()

    /** 名前登録が INVALIDの場合 */
    val nameValidErrorState: LiveData<Unit> = _nameValidErrorState

    /** 着信履歴 */
    private val _mIncomingHistoryList = MutableLiveData<List<CallHistory>>()

    /** 着信履歴(check) */
    private val _mIncomingCheckHistoryList = MutableLiveData<List<SpamCallHistoryCheckItem>>()

    val listItems: LiveData<List<CallHistory>> get() = mCheckedList

    val mOutgoingHistoryList: LiveData<List<CallHistory>> get() = _mOutgoingHistoryList

    /** 発信履歴(check) */
    val mOutgoindCheckHistoryList: LiveData<List<SpamCallHistoryCheckItem>> get() = _mOutgoindCheckHistoryList

    val mIncomingHistoryList: LiveData<List<CallHistory>> get() = _mIncomingHistoryList

    val mIncomingCheckHistoryList: LiveData<List<SpamCallHistoryCheckItem>> get() = _mIncomingCheckHistoryList

    fun checked(isEnabled: Boolean) {
        _mChecked.value = isEnabled
    }

    /** true のときは履歴をチェック用リストとして作る */
    fun isChecked(): Boolean {
        // A null (never set) flag means plain-list mode.
        return _mChecked.value ?: false
    }

    fun entry(isEnabled: Boolean) {
        _mIsEntry.value = isEnabled
    }

    fun isEntry(): Boolean {
        return _mIsEntry.value ?: false
    }

    fun isEmpty(): Boolean {
        return _mIsEmpty.value ?: true
    }

    /**
     * Blocks the calling thread until countLog() finishes on the IO dispatcher, then returns its
     * count directly.
     */
    fun getHistoryCount(): Long = runBlocking {
        withContext(Dispatchers.IO) {
            repository.countLog()
        }
    }


    /** 発信履歴取得 */
    fun getOutgoingCallHistory() {
        // The fetch runs on IO, so every result below is delivered with postValue, which hands the
        // value to the main thread later.
        viewModelScope.launch(Dispatchers.IO) {
            val mHistoryList = repository.getOutgoingCallHistory()
            // A null or empty result only raises the empty flag. Both display lists keep whatever
            // they held before.
            if (mHistoryList.isNullOrEmpty()) {
                _mIsEmptyOutgoingHistoryList.postValue(true)
            } else {
                // isChecked() is read once per fetch, so a mode change made later takes effect
                // only after this method is called again.
                if (isChecked()) {
                    val spamCallHistoryCheckList = ArrayList<SpamCallHistoryCheckItem>()
                    for (callHistory in mHistoryList) {
                        // The number must be non-null, since the !! throws otherwise. numberType
                        // arrives as an Int and is mapped by getNumberType, and the call type is
                        // fixed to OUTGOING.
                        val spamCallHistory = SpamCallHistoryCheckItem(
                            CallHistory(
                                callHistory.number!!,
                                getNumberType(callHistory.numberType),
                                callHistory.name,
                                CallType.OUTGOING,
                                callHistory.startCalledOnMillis
                            )
                        )
                        spamCallHistoryCheckList.add(spamCallHistory)

                        // Caps the list at 100 entries. With 250 history rows the loop stops right
                        // after adding the 100th, so the other 150 are never wrapped.
                        if (spamCallHistoryCheckList.size == 100) {
                            break
                        }
                    }
                    // The source list was non-empty, so this posts false. The plain list is then
                    // replaced with an empty one so only the check list shows data.
                    _mIsEmptyOutgoingHistoryList.postValue(spamCallHistoryCheckList.isEmpty())
                    _mOutgoingHistoryList.postValue(ArrayList<CallHistory>())
                    _mOutgoindCheckHistoryList.postValue(spamCallHistoryCheckList)
                } else {
                    val spamCallHistoryList = ArrayList<CallHistory>()
                    for (callHistory in mHistoryList) {
                        val spamCallHistory = CallHistory(
                            callHistory.number!!,
                            getNumberType(callHistory.numberType),
                            callHistory.name,
                            CallType.OUTGOING,
                            callHistory.startCalledOnMillis
                        )
                        spamCallHistoryList.add(spamCallHistory)

                        if (spamCallHistoryList.size == 100) {
                            break
                        }
                    }
                    // Mirrors the check branch: the check list is emptied and the plain list
                    // receives at most 100 entries.
                    _mIsEmptyOutgoingHistoryList.postValue(spamCallHistoryList.isEmpty())
                    _mOutgoindCheckHistoryList.postValue(ArrayList<SpamCallHistoryCheckItem>())
                    _mOutgoingHistoryList.postValue(spamCallHistoryList)
                }
            }

        }
    }

    /** 着信履歴取得 */
    fun getIncomingCallHistory() {
        // Same flow as getOutgoingCallHistory, but it reads the incoming log and stamps every
        // entry INCOMING.
        viewModelScope.launch(Dispatchers.IO) {
            val mHistoryList = repository.getIncomingCallHistory()
            if (mHistoryList.isNullOrEmpty()) {
                _mIsEmptyIncomingHistoryList.postValue(true)
            } else {
                if (isChecked()) {
                    val spamCallHistoryCheckList = ArrayList<SpamCallHistoryCheckItem>()
                    for (callHistory in mHistoryList) {
                        val spamCallHistory = SpamCallHistoryCheckItem(
                            CallHistory(
                                callHistory.number!!,
                                getNumberType(callHistory.numberType),
                                callHistory.name,
                                CallType.INCOMING,
                                callHistory.startCalledOnMillis
                            )
                        )
                        spamCallHistoryCheckList.add(spamCallHistory)

                        // Same 100-entry cap as the outgoing fetch.
                        if (spamCallHistoryCheckList.size == 100) {
                            break
                        }
                    }
                    _mIsEmptyIncomingHistoryList.postValue(spamCallHistoryCheckList.isEmpty())
                    _mIncomingHistoryList.postValue(ArrayList<CallHistory>())
                    _mIncomingCheckHistoryList.postValue(spamCallHistoryCheckList)
                } else {
                    val spamCallHistoryList = ArrayList<CallHistory>()
                    for (callHistory in mHistoryList) {
                        val spamCallHistory = CallHistory(
                            callHistory.number!!,
                            getNumberType(callHistory.numberType),
                            callHistory.name,
                            CallType.INCOMING,
                            callHistory.startCalledOnMillis
                        )
                        spamCallHistoryList.add(spamCallHistory)

                        if (spamCallHistoryList.size == 100) {
                            break
                        }
                    }
                    _mIsEmptyIncomingHistoryList.postValue(spamCallHistoryList.isEmpty())
                    _mIncomingCheckHistoryList.postValue(ArrayList<SpamCallHistoryCheckItem>())
                    _mIncomingHistoryList.postValue(spamCallHistoryList)
                }
            }
        }
    }

    /**
     * Maps the repository's integer code to NumberType. Code 5 and any value outside 0..8 (for
     * example -1 or 42) both yield UNKNOWN.
     */
    private fun getNumberType(numberType: Int): NumberType {
        return when (numberType) {
            0 -> NumberType.CONTACT
            1 -> NumberType.NUISANCE
            2 -> NumberType.DANGER
            3 -> NumberType.YELLOW_PAGE
            4 -> NumberType.ANONYMOUS
            5 -> NumberType.UNKNOWN
            6 -> NumberType.DENY
            7 -> NumberType.ALLOW
            8 -> NumberType.INTERNATIONAL
            else -> NumberType.UNKNOWN
        }
    }

    /**
     * Builds the deny-list candidates from ticked check items, incoming first and then outgoing.
     * Nothing is deduplicated here, so a number ticked in both lists appears twice.
     */
    fun getDeniedListAddItems(): List<AddDenyPhoneNumber> {
        val deniedAddList = ArrayList<CallHistory>()
        val _add = ArrayList<AddDenyPhoneNumber>()
        // Skipped when the check list was never posted. With both lists null, the result is empty
        // and mCheckedList becomes an empty list.
        if (_mIncomingCheckHistoryList.value != null) {
            for (model in _mIncomingCheckHistoryList.value!!) {
                if (model.isChecked) {
                    // A null or empty name, or the literal text "null" (what a null name becomes
                    // after toString()), falls back to the number formatted by PhoneNumberUtils
                    // for the default locale's country code.
                    val name =
                        if (model.callHistory.name.isNullOrEmpty() || model.callHistory.name == "null") {
                            PhoneNumberUtils.formatNumber(
                                model.callHistory.number, Locale.getDefault().country
                            )
                        } else {
                            model.callHistory.name
                        }
                    _add.add(
                        AddDenyPhoneNumber(
                            name,
                            model.callHistory.number
                        )
                    )
                    // The mirrored CallHistory keeps the original number, type and timestamp but
                    // carries the resolved name.
                    deniedAddList.add(
                        CallHistory(
                            model.callHistory.number,
                            model.callHistory.numberType,
                            name,
                            model.callHistory.callType,
                            model.callHistory.calledOnMillis
                        )
                    )
                }
            }
        }
        // Outgoing ticks are appended after incoming ones, so the returned order is incoming, then
        // outgoing.
        if (_mOutgoindCheckHistoryList.value != null) {
            for (model in _mOutgoindCheckHistoryList.value!!) {
                if (model.isChecked) {
                    val name =
                        if (model.callHistory.name.isNullOrEmpty() || model.callHistory.name == "null") {
                            PhoneNumberUtils.formatNumber(
                                model.callHistory.number, Locale.getDefault().country
                            )
                        } else {
                            model.callHistory.name
                        }
                    _add.add(
                        AddDenyPhoneNumber(
                            name,
                            model.callHistory.number
                        )
                    )

                    deniedAddList.add(
                        CallHistory(
                            model.callHistory.number,
                            model.callHistory.numberType,
                            name,
                            model.callHistory.callType,
                            model.callHistory.calledOnMillis
                        )
                    )
                }
            }
        }
        // This uses setValue, not postValue, so the method must run on the main thread. Observers
        // of listItems see the new list at once.
        mCheckedList.value = deniedAddList
        return _add
    }


    /**
     * Stores each candidate as a deny entry with id 0 and category SALES_CALL. It signals
     * deniedAddState once every item has been passed to the repository.
     */
    fun addDeniedList(items: List<AddDenyPhoneNumber>) {
        // viewModelScope runs on the main dispatcher, which is why the results below are set with
        // .value rather than postValue.
        viewModelScope.launch {
            try {

                // distinct() removes repeats using AddDenyPhoneNumber's equals, keeping the first
                // of each in input order.
                val new = items.stream().distinct().collect(Collectors.toList())

                for (item in new) {
                    // Same fallback as in getDeniedListAddItems: a null, empty or "null" name
                    // becomes the formatted number.
                    val name = if (item.name.isNullOrEmpty() || item.name == "null") {
                        PhoneNumberUtils.formatNumber(
                            item.number, Locale.getDefault().country
                        )
                    } else {
                        item.name
                    }
                    // A thrown exception ends the loop at that item. Entries already passed to the
                    // repository are not rolled back here, and deniedAddState is not fired.
                    repository.addDenyPhoneNumber(
                        DenyPhoneNumber(
                            0,
                            item.number!!,
                            name,
                            DenyNumberCategory.SALES_CALL
                        )
                    )
                }
                _deniedAddState.value = Unit
            } catch (e: MyPhoneNumberParseError.ValidNumberException) {
                _numberValidErrorState.value = Unit
            } catch (e: MyPhoneNumberParseError.ValidNameException) {
                _nameValidErrorState.value = Unit
            } catch (e: IllegalArgumentException) {
                // The catch clauses are tried in order. An IllegalArgumentException that is not
                // one of the two parse errors above is reported as a duplicate number, and other
                // exception types are not caught here.
                _numberDuplicateErrorState.value = Unit
            }
        }
    }

    /**
     * Runs on IO and updates each item by number and name. A null name reaches the repository as
     * the text "null" because of toString(), and a null number throws.
     */
    fun updateNumberType(items: List<AddDenyPhoneNumber>) {
        viewModelScope.launch(Dispatchers.IO) {
            for (item in items) {
                repository.updateNumberType(item.number!!, item.name.toString())
            }
        }
    }

    /**
     * Counts ticked items across both check lists. For example, 3 ticked outgoing and 2 ticked
     * incoming give 5, and a null or empty list adds 0.
     */
    fun getCheckCount(): Int {
        var checkCount = 0
        if (!_mOutgoindCheckHistoryList.value.isNullOrEmpty()) {
            for (item in _mOutgoindCheckHistoryList.value!!) {
                if (item.isChecked) {
                    checkCount++
                }
            }
        }
        if (!_mIncomingCheckHistoryList.value.isNullOrEmpty()) {
            for (item in _mIncomingCheckHistoryList.value!!) {
                if (item.isChecked) {
                    checkCount++
                }
            }
        }
        return checkCount
    }

    /**
     * Only emits the checkState event; no list is changed.
     */
    fun updateCheck() {
        _checkState.postValue(Unit)

    }

    /**
     * The flags are changed on the existing item objects, and re-posting that same list instance
     * is what notifies observers.
     */
    fun allCheck() {
        if (!_mOutgoindCheckHistoryList.value.isNullOrEmpty()) {
            for (cnt in _mOutgoindCheckHistoryList.value!!.indices) {
                _mOutgoindCheckHistoryList.value!![cnt].isChecked = true
            }
            _mOutgoindCheckHistoryList.postValue(_mOutgoindCheckHistoryList.value)
        }
        if (!_mIncomingCheckHistoryList.value.isNullOrEmpty()) {
            for (cnt in _mIncomingCheckHistoryList.value!!.indices) {
                _mIncomingCheckHistoryList.value!![cnt].isChecked = true
            }
            _mIncomingCheckHistoryList.postValue(_mIncomingCheckHistoryList.value)
        }
    }

    /**
     * Like allCheck, but DENY and ANONYMOUS entries are skipped. Their flags keep their previous
     * state, so this never newly ticks them for the deny list.
     */
    fun allCheckForDeniedAdd() {
        if (!_mOutgoindCheckHistoryList.value.isNullOrEmpty()) {
            for (cnt in _mOutgoindCheckHistoryList.value!!.indices) {
                if (_mOutgoindCheckHistoryList.value!![cnt].callHistory.numberType != NumberType.DENY
                    && _mOutgoindCheckHistoryList.value!![cnt].callHistory.numberType != NumberType.ANONYMOUS
                ) {
                    _mOutgoindCheckHistoryList.value!![cnt].isChecked = true
                }
            }
            _mOutgoindCheckHistoryList.postValue(_mOutgoindCheckHistoryList.value)
        }
        if (!_mIncomingCheckHistoryList.value.isNullOrEmpty()) {
            for (cnt in _mIncomingCheckHistoryList.value!!.indices) {
                if (_mIncomingCheckHistoryList.value!![cnt].callHistory.numberType != NumberType.DENY
                    && _mIncomingCheckHistoryList.value!![cnt].callHistory.numberType != NumberType.ANONYMOUS
                ) {
                    _mIncomingCheckHistoryList.value!![cnt].isChecked = true
                }
            }
            _mIncomingCheckHistoryList.postValue(_mIncomingCheckHistoryList.value)
        }
    }

    /**
     * Clears every flag, including those of DENY and ANONYMOUS entries.
     */
    fun allUnCheck() {
        if (!_mOutgoindCheckHistoryList.value.isNullOrEmpty()) {
            for (cnt in _mOutgoindCheckHistoryList.value!!.indices) {
                _mOutgoindCheckHistoryList.value!![cnt].isChecked = false
            }
            _mOutgoindCheckHistoryList.postValue(_mOutgoindCheckHistoryList.value)
        }
        if (!_mIncomingCheckHistoryList.value.isNullOrEmpty()) {
            for (cnt in _mIncomingCheckHistoryList.value!!.indices) {
                _mIncomingCheckHistoryList.value!![cnt].isChecked = false
            }
            _mIncomingCheckHistoryList.postValue(_mIncomingCheckHistoryList.value)
        }
    }

    /**
     * Counterpart of allCheckForDeniedAdd. DENY and ANONYMOUS entries keep their flags, so one
     * ticked earlier by allCheck stays ticked.
     */
    fun allUnCheckForDeniedAdd() {
        if (!_mOutgoindCheckHistoryList.value.isNullOrEmpty()) {
            for (cnt in _mOutgoindCheckHistoryList.value!!.indices) {
                if (_mOutgoindCheckHistoryList.value!![cnt].callHistory.numberType != NumberType.DENY
                    && _mOutgoindCheckHistoryList.value!![cnt].callHistory.numberType != NumberType.ANONYMOUS
                ) {
                    _mOutgoindCheckHistoryList.value!![cnt].isChecked = false
                }
            }
            _mOutgoindCheckHistoryList.postValue(_mOutgoindCheckHistoryList.value)
        }
        if (!_mIncomingCheckHistoryList.value.isNullOrEmpty()) {
            for (cnt in _mIncomingCheckHistoryList.value!!.indices) {
                if (_mIncomingCheckHistoryList.value!![cnt].callHistory.numberType != NumberType.DENY
                    && _mIncomingCheckHistoryList.value!![cnt].callHistory.numberType != NumberType.ANONYMOUS
                ) {
                    _mIncomingCheckHistoryList.value!![cnt].isChecked = false
                }
            }
            _mIncomingCheckHistoryList.postValue(_mIncomingCheckHistoryList.value)
        }
    }

    /**
     * Deletes the log entry of each ticked item, outgoing first and then incoming, then empties
     * both check lists and fires deleteState. The plain lists are left as they are.
     */
    fun delete() {
        viewModelScope.launch(Dispatchers.IO) {
            if (!_mOutgoindCheckHistoryList.value.isNullOrEmpty()) {
                for (i in _mOutgoindCheckHistoryList.value!!.indices) {
                    if (_mOutgoindCheckHistoryList.value!![i].isChecked) {
                        // Log entries are identified by call time in milliseconds, so deletion
                        // targets whatever the repository matches to that timestamp.
                        repository.deleteCallLogHistory(_mOutgoindCheckHistoryList.value!![i].callHistory.calledOnMillis)
                    }
                }
            }
            if (!_mIncomingCheckHistoryList.value.isNullOrEmpty()) {
                for (i in _mIncomingCheckHistoryList.value!!.indices) {
                    if (_mIncomingCheckHistoryList.value!![i].isChecked) {
                        repository.deleteCallLogHistory(_mIncomingCheckHistoryList.value!![i].callHistory.calledOnMillis)
                    }
                }
            }
            // Both check lists are emptied even when nothing was ticked, so showing the remaining
            // history again needs a fresh fetch.
            _mOutgoindCheckHistoryList.postValue(ArrayList<SpamCallHistoryCheckItem>())
            _mIncomingCheckHistoryList.postValue(ArrayList<SpamCallHistoryCheckItem>())
            _deleteState.postValue(Unit)
        }
    }

    /**
     * Looks up current info for the number, normalises the number through the repository, and
     * stores the found name and type. The lookup result must be non-null, or the !! throws.
     */
    fun updateNumberType(data: DenyPhoneNumber) {
        viewModelScope.launch(Dispatchers.IO) {
            var numberInfo = repository.searchNumberInfo(data.number)
            var number = numberReplace(data.number)
            // The type is written as its enum ordinal, meaning its position in NumberType's
            // declaration.
            repository.updateNumberType(number, numberInfo!!.name.toString(), numberInfo.numberType.ordinal)
        }
    }

    /**
     * runBlocking holds the calling thread until the repository returns. Within this class it is
     * called from the IO coroutine in updateNumberType.
     */
    fun numberReplace(number: String): String = runBlocking {
        repository.numberReplace(number)
    }

    /**
     * Posts empty plain lists; the empty flags are left unchanged.
     */
    fun initList() {
        _mIncomingHistoryList.postValue(ArrayList<CallHistory>())
        _mOutgoingHistoryList.postValue(ArrayList<CallHistory>())
    }

    /**
     * Posts empty check lists, which drops every tick state.
     */
    fun initCheckList() {
        _mOutgoindCheckHistoryList.postValue(ArrayList<SpamCallHistoryCheckItem>())
        _mIncomingCheckHistoryList.postValue(ArrayList<SpamCallHistoryCheckItem>())
    }
}
