/*
 * Loads spam message log history from the repository and exposes it two ways: as a plain list for
 * display, and as a list of checkable items for the edit screen. Check marks live on the item
 * objects inside the check list. Updates change those items in place and then post the same list
 * again so observers refresh. The check list must be loaded by getSpamMessageEdit first; until
 * then, the check, count and delete methods return early or count zero. Deletion removes the
 * checked logs, empties the check list and fires a one-shot completion event.
 */
package jp.norvemex.security.spammessage.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hadilq.liveevent.LiveEvent

import javax.inject.Inject

import jp.norvemex.room.spammessage.SpamMessageLog
import jp.norvemex.security.spamcall.data.SpamMailHistoryCheckItem
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import jp.norvemex.security.spammessage.repository.SpamMessageRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@HiltViewModel
class SpamMessageHistoryViewModel @Inject constructor(
    val repository: SpamCallRepository,
    val messageRepository: SpamMessageRepository
) : ViewModel() {

    private val _mMailHistoryList = MutableLiveData<List<SpamMessageLog>?>()
    val mMailHistoryList : LiveData<List<SpamMessageLog>?>
        get() = _mMailHistoryList

    private val _mMailCheckHistoryList = MutableLiveData<MutableList<SpamMailHistoryCheckItem>?>()
    val mMailCheckHistoryList : LiveData<MutableList<SpamMailHistoryCheckItem>?>
        get() = _mMailCheckHistoryList

    // 削除完了イベント
    private val _deleteState = LiveEvent<Unit>()

    /**
     * Backed by a LiveEvent, so each completion is delivered once rather than replayed to
     * observers that attach later.
     */
    val deleteState: LiveData<Unit> = _deleteState

    /**
     * 迷惑メール別
     * 履歴件数取得
     */
    fun getHistoryCount(): Long {
        // runBlocking holds the calling thread until the IO query returns, which lets this method
        // hand back the count directly.
        return runBlocking {
            withContext(Dispatchers.IO) {
                messageRepository.countLogs()
            }
        }
    }

    /**
     * 迷惑メール別
     * 履歴取得
     */
    fun getMailHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = messageRepository.findHistories()
          _mMailHistoryList.postValue(list)
        }
    }

    /**
     * 迷惑メール編集・画面
     * 履歴取得
     */
    fun getSpamMessageEdit() {
        viewModelScope.launch(Dispatchers.IO) {
            // An already filled check list is kept, so check marks survive repeated calls; it only
            // reloads once null or emptied, as after delete.
            if (!_mMailCheckHistoryList.value.isNullOrEmpty()) return@launch
            val list = messageRepository.findHistories()
            // A null or empty result leaves the LiveData untouched.
            if (list.isNullOrEmpty()) return@launch

            val checkList = ArrayList<SpamMailHistoryCheckItem>()
            list.forEach {
                checkList.add(SpamMailHistoryCheckItem(it))
            }
            _mMailCheckHistoryList.postValue(checkList)
        }
    }

    /**
     * mailリスト
     * チェック更新
     */
    fun updateCheckMail(postion: Int, isCheck: Boolean) {
        if (_mMailCheckHistoryList.value == null || _mMailCheckHistoryList.value?.get(postion) == null) {
            return
        }

        // The item is changed in place, so the list object itself stays the same.
        _mMailCheckHistoryList.value!![postion].isChecked = isCheck
        // Posting the same mutated instance is what makes observers redraw the new check state.
        _mMailCheckHistoryList.postValue(_mMailCheckHistoryList.value)
    }

    /**
     * チェック数取得
     */
    fun getCheckCount(): Int {
        // Counts checked items, e.g. three items with two checked gives 2.
        if (mMailCheckHistoryList.value.isNullOrEmpty()) {
            return 0
        }
        var size = 0
        mMailCheckHistoryList.value?.forEach { item ->
            if (item.isChecked) {
                size++
            }
        }
        return size
    }

    /**
     * 全選択
     */
    fun allCheck() {
        if (_mMailCheckHistoryList.value.isNullOrEmpty()) {
            return
        }
        // Marks every item in place, then re-posts the list once rather than per item.
        for (i in 0 until _mMailCheckHistoryList.value!!.size) {
            _mMailCheckHistoryList.value!![i].isChecked = true
        }
        _mMailCheckHistoryList.postValue(_mMailCheckHistoryList.value)
    }

    /**
     * 全選択解除
     */
    fun allUnCheck() {
        if (_mMailCheckHistoryList.value.isNullOrEmpty()) {
            return
        }
        for (i in 0 until _mMailCheckHistoryList.value!!.size) {
            _mMailCheckHistoryList.value!![i].isChecked = false
        }
        _mMailCheckHistoryList.postValue(_mMailCheckHistoryList.value)
    }

    /**
     * 削除
     */
    fun delete() {
        viewModelScope.launch(Dispatchers.IO) {
            if (_mMailCheckHistoryList.value.isNullOrEmpty()) {
                return@launch
            }

            for (i in 0 until _mMailCheckHistoryList.value!!.size) {
                val item = _mMailCheckHistoryList.value!![i]
                if (item.isChecked) {
                    // Only checked items are passed to the repository; unchecked ones stay stored.
                    messageRepository.delete(item.history)
                }
            }
            // Posting an empty list clears the screen and lets the next getSpamMessageEdit call
            // reload from the repository.
            _mMailCheckHistoryList.postValue(ArrayList())
            // 削除完了通知
            _deleteState.postValue(Unit)
        }
    }

    /**
     * 削除対象の件数取得
     */
    fun getDeleteMailCount(): Int {
        var count = 0
        // A null list skips the loop and gives 0.
        _mMailCheckHistoryList.value?.forEach {
            if (it.isChecked) count++
        }
        return count
    }
}
