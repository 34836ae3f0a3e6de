/*
 * Backs a screen for removing numbers from the deny list. It loads the denied numbers from the
 * repository and wraps each one in a DeleteDenyPhoneNumber that carries an isDelete flag. The UI
 * ticks rows by position or all at once, then counts or deletes the ticked rows. The flags are
 * changed on the items inside the current list, so toggling them posts no new LiveData value and
 * observers must reread the list. initDeletePhoneNumber must set a list before getDeleteItemCount
 * or delete are called, because both throw when the value is still null.
 */
package jp.norvemex.security.spamcall.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import jp.norvemex.security.spamcall.data.DeleteDenyPhoneNumber
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SpamCallDeniedDeleteViewModel
@Inject constructor(
    val repository: SpamCallRepository
): ViewModel() {
    private val _mDeniedList: MutableLiveData<MutableList<DeleteDenyPhoneNumber>> = MutableLiveData<MutableList<DeleteDenyPhoneNumber>>()
    val mDeniedList : LiveData<MutableList<DeleteDenyPhoneNumber>>
        get() = _mDeniedList
    fun initDeletePhoneNumber(){
        viewModelScope.launch {
            val list = repository.getDenyPhoneNumber()
            // When the list is empty or null, an empty list is set, so no previous rows remain.
            if (list.isNullOrEmpty()) { _mDeniedList.value = mutableListOf(); return@launch }
            val deleteList = mutableListOf<DeleteDenyPhoneNumber>()
            list.forEach {
                deleteList.add(
                    DeleteDenyPhoneNumber(it)
                )
            }
            _mDeniedList.value = deleteList
        }
    }


    // position indexes the current list, so an index out of range throws. While no list is loaded,
    // the call does nothing.
    fun updateDelete(position: Int, isDelete: Boolean) {
        val mutableList = _mDeniedList.value
        val deleteDenyPhoneNumber = mutableList?.get(position)
        deleteDenyPhoneNumber?.isDelete = isDelete
    }


    fun changeAllDelete(isDelete: Boolean) {
        mDeniedList.value?.forEach {
            it.isDelete = isDelete
        }
    }

    fun getDeleteItemCount(): Int {
        var count = 0
        mDeniedList.value!!.forEach {
            if (it.isDelete) {
                count++
            }
        }
        return count
    }

    fun delete() {

        // This collects the underlying rows of the ticked items. If nothing is ticked, the
        // repository is still called with an empty list.
        val list = mutableListOf<DenyPhoneNumber>()
        mDeniedList.value!!.forEach {
            if (it.isDelete){
                list.add(it.rowData)
            }
        }

        viewModelScope.launch {
            repository.deleteDenyPhoneNumbers(list)
            // Reloading gives fresh items with no selection. If every row was deleted, the list
            // becomes empty.
            initDeletePhoneNumber()
        }

    }
}
