/*
 * Backs a call-history detail screen for one phone number. It loads that number's incoming or
 * outgoing history into a display list or a checkable list, looks up the number's info, and adds
 * the number to or removes it from the deny list. Lists and number info reach the UI through
 * MutableLiveData, while completion and validation outcomes are sent as LiveEvent signals.
 * Checkbox state lives inside the CallHistoryDetailCheckItem objects of the check list. So
 * getCheckCount, allCheck, allUnCheck and delete only see items after getDetailCheckCallHistory
 * has posted that list, and intList empties it again.
 */
package jp.norvemex.security.spamcall.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hadilq.liveevent.LiveEvent
import com.melrovik.sdk.numbersearch.data.CallHistory
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.data.NumberInfo
import com.melrovik.sdk.numbersearch.type.CallType
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import com.melrovik.sdk.numbersearch.type.MyPhoneNumberParseError
import com.melrovik.sdk.numbersearch.type.NumberType

import javax.inject.Inject

import jp.norvemex.security.spamcall.data.AddDenyPhoneNumber
import jp.norvemex.security.spamcall.data.CallHistoryDetailCheckItem
import jp.norvemex.security.spamcall.data.CallHistoryDetailItem
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import jp.norvemex.security.spammessage.repository.SpamMessageRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@HiltViewModel
class SpamCallHistoryDetailViewModel @Inject constructor(
    val repository: SpamCallRepository,
    val messageRepository: SpamMessageRepository
) : ViewModel() {

    /**
     * LiveEvent delivers each set value to observers once instead of replaying it, so these
     * signals suit one-shot reactions such as showing a message or closing a dialog.
     */
    private val _deniedAddState = LiveEvent<Unit>()
    val deniedAddState: LiveData<Unit> get() = _deniedAddState

    private val _deleteState = LiveEvent<Unit>()
    val deleteState: LiveData<Unit>
        get() = _deleteState

    private val _checkState = LiveEvent<Unit>()
    val checkState: LiveData<Unit>
        get() = _checkState

    /**
     * These three hold screen state that observers re-read; items of the check list are changed in
     * place by allCheck and allUnCheck rather than replaced.
     */
    private val _mHistoryDetailList = MutableLiveData<List<CallHistoryDetailItem>>()
    private val _mHistoryDetailCheckList = MutableLiveData<List<CallHistoryDetailCheckItem>>()
    private val _mNumberInfo = MutableLiveData<NumberInfo?>()

    private val _numberDuplicateErrorState = LiveEvent<Unit>()
    val numberDuplicateErrorState: LiveData<Unit>
        get() = _numberDuplicateErrorState

    private val _numberValidErrorState = LiveEvent<Unit>()
    val numberValidErrorState: LiveData<Unit>
        get() = _numberValidErrorState

    private val _nameValidErrorState = LiveEvent<Unit>()
    val nameValidErrorState: LiveData<Unit>
        get() = _nameValidErrorState

    val mHistoryDetailList: LiveData<List<CallHistoryDetailItem>>
        get() = _mHistoryDetailList

    val mHistoryDetailCheckList: LiveData<List<CallHistoryDetailCheckItem>>
        get() = _mHistoryDetailCheckList

    val mNumberInfo: LiveData<NumberInfo?>
        get() = _mNumberInfo


    /**
     * The lookup runs on the IO dispatcher, so the result must be posted rather than set; a null
     * lookup result is posted as null.
     */
    fun getNumberInfo(number: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val info = repository.searchNumberInfo(number)
            _mNumberInfo.postValue(info)
        }
    }

    fun getDetailCallHistory(callType: Int, number: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // callType 1 selects incoming history and any other value, such as 0 or 2, selects
            // outgoing, matching the rule in getCallType.
            val historyList = if (callType == 1) {
                repository.getIncomingCallHistoryDetail(number)
            } else {
                repository.getOutgoingCallHistoryDetail(number)
            }
            val dataList: ArrayList<CallHistoryDetailItem> = arrayListOf()
            // number is asserted non-null, so a row with a null number throws NullPointerException
            // inside the coroutine and nothing is posted. The loop stops once 100 items are built,
            // so 250 rows yield only the first 100 in repository order.
            for (history in historyList) {
                dataList += CallHistoryDetailItem(
                    callHistory = CallHistory(
                        number = history.number!!,
                        numberType = getNumberType(history.numberType),
                        name = history.name,
                        callType = getCallType(callType),
                        calledOnMillis = history.startCalledOnMillis
                    ),
                    calledTime = history.calledTime
                )
                // Max Load
                if (dataList.size == 100) break
            }
            _mHistoryDetailList.postValue(dataList)
        }
    }

    /**
     * Builds the same mapping as getDetailCallHistory, but into the separate check list that the
     * selection and delete methods operate on.
     */
    fun getDetailCheckCallHistory(callType: Int, number: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val historyList = if (callType == 1) {
                repository.getIncomingCallHistoryDetail(number)
            } else {
                repository.getOutgoingCallHistoryDetail(number)
            }
            val dataList: ArrayList<CallHistoryDetailCheckItem> = arrayListOf()
            for (history in historyList) {
                dataList += CallHistoryDetailCheckItem(
                    callHistory = CallHistory(
                        number = history.number!!,
                        numberType = getNumberType(history.numberType),
                        name = history.name,
                        callType = getCallType(callType),
                        calledOnMillis = history.startCalledOnMillis
                    ),
                    calledTime = history.calledTime
                )
                // Max Load
                if (dataList.size == 100) break
            }
            _mHistoryDetailCheckList.postValue(dataList)
        }
    }

    /**
     * Maps the stored integer code by position 0 to 8; any other code, for example -1 or 9, falls
     * back to UNKNOWN, the same result as code 5.
     */
    fun getNumberType(nt: Int): NumberType {
        return when (nt) {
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

    fun getCallType(callTypeInt: Int): CallType {
        return if (callTypeInt == 1) {
            CallType.INCOMING
        } else {
            CallType.OUTGOING
        }
    }

    /**
     * Runs on viewModelScope's main dispatcher, which is why the events are set with value instead
     * of postValue. Every entry gets id 0 and the SALES_CALL category. Each call fires one of four
     * events: added, invalid number, invalid name, or duplicate when an IllegalArgumentException
     * is thrown. A null item.number throws NullPointerException, which none of these handlers
     * catch.
     */
    fun addDeniedList(item: AddDenyPhoneNumber) {
        viewModelScope.launch {
            try {
                val number = DenyPhoneNumber(
                    id = 0,
                    number = item.number!!,
                    name = item.name,
                    denyNumberCategory = DenyNumberCategory.SALES_CALL
                )
                repository.addDenyPhoneNumber(number)
                _deniedAddState.value = Unit
            } catch (e: MyPhoneNumberParseError.ValidNumberException) {
                _numberValidErrorState.value = Unit
            } catch (e: MyPhoneNumberParseError.ValidNameException) {
                _nameValidErrorState.value = Unit
            } catch (e: IllegalArgumentException) {
                _numberDuplicateErrorState.value = Unit
            }
        }
    }

    /**
     * Each stored deny entry is normalised with repository.numberReplace before comparison, so the
     * argument must already be in that normalised form. Only the first match is deleted, and
     * deleteState fires even when the list is null or nothing matched.
     */
    fun deleteDenyPhoneNumber(number: String) {
        viewModelScope.launch {
            repository.getDenyPhoneNumber()?.let { list ->
                for (item in list) {
                    val num = repository.numberReplace(item.number)
                    if (num == number) {
                        repository.deleteDenyPhoneNumber(item)
                        break
                    }
                }
            }

            _deleteState.value = Unit
        }
    }

    /**
     * Updates every item in order on the IO dispatcher; if a name is null, toString passes the
     * text "null".
     */
    fun updateNumberType(items: List<AddDenyPhoneNumber>) {
        viewModelScope.launch(Dispatchers.IO) {
            for (item in items) {
                repository.updateNumberType(item.number!!, item.name.toString())
            }
        }
    }

    /**
     * Reads the current value, so a list posted but not yet delivered is not counted; a null or
     * empty list gives 0, and 3 checked out of 5 gives 3.
     */
    fun getCheckCount(): Int {
        val checkList = _mHistoryDetailCheckList.value
        if (checkList.isNullOrEmpty()) {
            return 0
        }

        var count = 0
        for (item in checkList) {
            if (item.isChecked) {
                count++
            }
        }

        return count
    }

    /**
     * Only signals observers; no list or item is changed.
     */
    fun updateCheck() {
        _checkState.postValue(Unit)
    }

    /**
     * The flags are set on the existing item objects, then the same list reference is posted again
     * so observers redraw with the new flags.
     */
    fun allCheck() {
        val checkList = _mHistoryDetailCheckList.value
        if (checkList.isNullOrEmpty()) {
            return
        }

        for (item in checkList) {
            item.isChecked = true
        }
        _mHistoryDetailCheckList.postValue(_mHistoryDetailCheckList.value)
    }

    fun allUnCheck() {
        val checkList = _mHistoryDetailCheckList.value
        if (checkList.isNullOrEmpty()) {
            return
        }

        for (item in checkList) {
            item.isChecked = false
        }
        _mHistoryDetailCheckList.postValue(_mHistoryDetailCheckList.value)
    }

    /**
     * For each checked item, call-log entries are removed by that item's calledOnMillis start
     * time. Afterwards an empty check list and deleteState are posted, even when no item was
     * checked.
     */
    fun delete() {
        viewModelScope.launch(Dispatchers.IO) {
            mHistoryDetailCheckList.value?.let {
                if (it.isNullOrEmpty()) {
                    return@let
                }

                for (i in it.indices) {
                    val item = it[i]
                    if (item.isChecked) {
                        repository.deleteCallLogHistory(item.callHistory.calledOnMillis)
                    }
                }
            }
            _mHistoryDetailCheckList.postValue(ArrayList())
            _deleteState.postValue(Unit)
        }
    }

    /**
     * Re-reads the number's current info, normalises the number, and stores the found name with
     * the NumberType ordinal as the type code. A null lookup result throws at the assertion, so no
     * update happens.
     */
    fun updateNumberType(data: DenyPhoneNumber) {
        viewModelScope.launch(Dispatchers.IO) {
            val info = repository.searchNumberInfo(data.number)
            val number = numberReplace(data.number)
            repository.updateNumberType(number, info!!.name.toString(), info.numberType.ordinal)
        }
    }

    /**
     * runBlocking holds the calling thread until the repository returns; here it is reached from
     * updateNumberType's IO coroutine.
     */
    fun numberReplace(number: String): String {
        return runBlocking {
            repository.numberReplace(number)
        }
    }

    /**
     * Posts a null number info and an empty check list, so observers and getCheckCount see no data
     * until a new load posts again.
     */
    fun intList() {
        _mNumberInfo.postValue(null)
        _mHistoryDetailCheckList.postValue(ArrayList())
    }

}
