/*
 * Keeps the screen's list of denied phone numbers in one in-memory ArrayList and publishes it
 * through mDeniedList, which listItems exposes read-only. The list is filled once in init and
 * rebuilt by loadDenyPhoneNumber. Add, update and delete work runs in viewModelScope coroutines
 * that call the repository, and known exceptions become one-shot LiveEvent signals for the screen
 * to observe. Only updateDenyPhoneNumber and the list-based delete also change dataList. The other
 * writes touch only the repository, so the list catches up on the next loadDenyPhoneNumber.
 */
package jp.norvemex.security.spamcall.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import com.melrovik.sdk.numbersearch.type.MyPhoneNumberParseError
import com.melrovik.sdk.numbersearch.type.NumberSearchError
import javax.inject.Inject
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@HiltViewModel
class SpamCallDeniedListViewModel @Inject constructor(repository: SpamCallRepository) : ViewModel() {

    val repository: SpamCallRepository = repository

    // deniedList
    private val dataList by lazy {
        // Every method reads or mutates this single instance, and it is the object assigned to
        // mDeniedList, so observers receive this same list rather than a copy.
        ArrayList<DenyPhoneNumber>()
    }
    val mDeniedList = MutableLiveData<List<DenyPhoneNumber>>()

    // isEditing
    private val _isEditing = MutableLiveData(false)

    // duplicate number error
    private val _numberDuplicateErrorState = LiveEvent<Unit>()
    /**
     * LiveEvent delivers each emission only once, so a screen that observes again does not replay
     * a past error.
     */
    val numberDuplicateErrorState: LiveData<Unit> get() = _numberDuplicateErrorState

    // number validation error
    private val _numberValidErrorState = LiveEvent<Unit>()
    val numberValidErrorState: LiveData<Unit> get() = _numberValidErrorState

    // name validation
    private val _nameValidErrorState = LiveEvent<Unit>()
    val nameValidErrorState: LiveData<Unit> get() = _nameValidErrorState

    // finish
    private val _finishState = LiveEvent<Unit>()
    val finishState: LiveData<Unit> get() = _finishState

    init {
        // A null result from the repository is treated as an empty list, and null entries are
        // skipped.
        viewModelScope.launch {
            dataList.clear()
            for (denyPhoneNumber in repository.getDenyPhoneNumber() ?: arrayListOf()) {
                if (denyPhoneNumber != null) {
                    dataList.add(denyPhoneNumber)
                }
            }
            mDeniedList.value = dataList
        }
    }
    val listItems : LiveData<List<DenyPhoneNumber>> get() = mDeniedList
    val isEditing: LiveData<Boolean> get() = _isEditing

    /**
     * Load denied phone number (Database)
     */
    fun loadDenyPhoneNumber() {
        viewModelScope.launch {
            // IllegalArgumentException is read as a duplicate number, and UnActivatedException is
            // swallowed. Any other Exception is only logged.
            try {
                val list = repository.getDenyPhoneNumber()
                dataList.clear()
                for (denyPhoneNumber in list ?: arrayListOf()) {
                    if (denyPhoneNumber != null) {
                        dataList.add(denyPhoneNumber)
                    }
                }
            } catch (exception: MyPhoneNumberParseError.ValidNumberException) {
                _numberValidErrorState.value = Unit
            } catch (exception: MyPhoneNumberParseError.ValidNameException) {
                _nameValidErrorState.value = Unit
            } catch (exception: NumberSearchError.UnActivatedException) {
                // ignored
            } catch (exception: IllegalArgumentException) {
                // Already insert
                _numberDuplicateErrorState.value = Unit
            } catch (exception: Exception) {
                Log.e(exception.cause.toString(), exception.message.toString())
            }
            // This runs whether or not the load failed, so after an exception observers get
            // whatever dataList holds at that point.
            mDeniedList.value = dataList
        }
    }

    /**
     * Add denied phone number (Database and List)
     */
    fun addDenyPhoneNumber(number: String, name: String, reason: DenyNumberCategory) {
        viewModelScope.launch {
            try {
                // On success only finishState fires, and dataList is not changed, so the new entry
                // appears after the next loadDenyPhoneNumber.
                repository.addDenyPhoneNumber(DenyPhoneNumber(0, number, name, reason))
                _finishState.value = Unit
            } catch (exception: MyPhoneNumberParseError.ValidNumberException) {
                _numberValidErrorState.value = Unit
            } catch (exception: MyPhoneNumberParseError.ValidNameException) {
                _nameValidErrorState.value = Unit
            } catch (exception: NumberSearchError.UnActivatedException) {
                // ignored
            } catch (exception: IllegalArgumentException) {
                // Already insert
                _numberDuplicateErrorState.value = Unit
            }
        }
    }

    /**
     * Update denied phone number (Database and List)
     */
    fun updateDenyPhoneNumber(position: Int, number: String, name: String, reason: DenyNumberCategory) {
        viewModelScope.launch {
            // The repository is updated before the list, so a repository exception leaves dataList
            // untouched. Position must be in 0 until dataList.size; for example, 2 replaces the
            // third entry. An IndexOutOfBoundsException is not among the caught types.
            try {
                // Create denyPhoneNumber
                val denyPhoneNumber = DenyPhoneNumber(0, number, name, reason)
                // Update Database
                repository.updateDenyPhoneNumber(denyPhoneNumber)
                // Update list
                dataList[position] = denyPhoneNumber
                // Notify
                mDeniedList.value = dataList
                _finishState.value = Unit
            } catch (exception: MyPhoneNumberParseError.ValidNumberException) {
                _numberValidErrorState.value = Unit
            } catch (exception: MyPhoneNumberParseError.ValidNameException) {
                _nameValidErrorState.value = Unit
            } catch (exception: NumberSearchError.UnActivatedException) {
                // ignored
            } catch (exception: IllegalArgumentException) {
                // Already insert
                _numberDuplicateErrorState.value = Unit
            }
        }
    }

    /**
     * Get denied phone number
     */
    fun getDenyPhoneNumber(position: Int): DenyPhoneNumber {
        // Throws IndexOutOfBoundsException when position is outside the current list.
        return dataList[position]
    }

    /**
     * Get denied phone number list
     */
    fun getDenyPhoneNumber(): ArrayList<DenyPhoneNumber> {
        // Returns the backing list itself, so changes made by a caller show up in what listItems
        // observers hold.
        return dataList
    }

    /**
     * Delete denied phone number (Detabase)
     */
    fun deleteDenyPhoneNumber(data: DenyPhoneNumber) {
        // Removes the entry from the repository only; dataList and mDeniedList keep it until a
        // reload.
        viewModelScope.launch {
            repository.deleteDenyPhoneNumber(data)
        }
    }

    fun updateNumberType(data: DenyPhoneNumber) {
        // Runs on the IO dispatcher, so the blocking call inside numberReplace does not block the
        // main thread. The repository receives the normalized number together with the looked-up
        // name and the ordinal of numberType.
        viewModelScope.launch(Dispatchers.IO) {
            val number = repository.searchNumberInfo(data.number)
            val numberReplace = numberReplace(data.number)
            // number!! throws NullPointerException when searchNumberInfo finds nothing.
            repository.updateNumberType(numberReplace, number!!.name.toString(), number.numberType.ordinal)
        }
    }

    fun updateDeniedNumberType(data: DenyPhoneNumber) {
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike updateNumberType, this passes the stored number without normalization and
            // only the entry's name.
            repository.updateNumberType(data.number, data.name.toString())
        }
    }

    /**
     * Save denied phone number (Database)
     */
    fun saveDenyPhoneNumber(data: DenyPhoneNumber) {
        viewModelScope.launch {
            // No exceptions are mapped to error events here.
            repository.addDenyPhoneNumber(data)
        }
    }

    /**
     * Delete denied phone number (Database)
     */
    fun deleteDenyPhoneNumber(list: ArrayList<DenyPhoneNumber?>) {
        viewModelScope.launch {
            // Nulls are dropped before the repository call. Each remaining entry is then removed
            // from dataList by equality, one matching element per entry.
            repository.deleteDenyPhoneNumbers(list.filterNotNull())

            // Update denyPhoneNumberList
            for (denyPhoneNumber in list) {
                if (denyPhoneNumber != null) {
                    dataList.remove(denyPhoneNumber)
                }
            }
            mDeniedList.value = dataList
        }
    }

    /**
     * Set isEditing
     */
    fun isEditing(editing: Boolean) {
        // Only stores the flag for observers of isEditing; no list data changes.
        _isEditing.value = editing
    }

    fun numberReplace(number: String): String {
        // runBlocking holds the calling thread until the repository returns, so callers should
        // stay off the main thread, as updateNumberType does.
        return runBlocking { repository.numberReplace(number) }
    }
}
