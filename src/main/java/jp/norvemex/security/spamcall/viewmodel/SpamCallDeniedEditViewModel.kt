/*
 * Backs a screen that loads, adds, edits and deletes one entry of a phone-number deny list through
 * SpamCallRepository. It exposes the entry and an editable flag as LiveData, and reports outcomes
 * as one-shot LiveEvent signals: finish after the public add, update and delete methods succeed,
 * and one signal per error kind, chosen by the exception type the save path catches. Public
 * methods start coroutines on viewModelScope, and repository writes and number-type lookups run on
 * Dispatchers.IO. getDenyPhoneNumber should run first, because saveDenyPhoneNumber, the
 * no-argument delete and the no-argument updateNumberType act on the loaded denyPhoneNumber, where
 * null means a new entry.
 */
package jp.norvemex.security.spamcall.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.res.Resources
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
import kotlinx.coroutines.withContext

/**
 * 宛先拒否リストの編集用ViewModel
 *
 * @property denyPhoneNumber 編集中の拒否番号
 * @property finishState 完了状態
 * @property numberDuplicateErrorState 電話番号の重複エラー状態
 * @property notExistErrorState 存在しない拒否番号エラー状態
 * @property numberValidErrorState 不正な電話番号エラー状態
 * @property nameValidErrorState 不正な名前エラー状態
 */
@HiltViewModel
class SpamCallDeniedEditViewModel @Inject constructor(
    val repository: SpamCallRepository
) : ViewModel() {

    /**
     * LiveEvent hands each emission to observers once, so a screen that re-observes after a
     * configuration change does not finish or show an error a second time.
     */
    private val _finishState = LiveEvent<Unit>()
    val finishState: LiveData<Unit> get() = _finishState

    private val _numberDuplicateErrorState = LiveEvent<Unit>()
    val numberDuplicateErrorState: LiveData<Unit> get() = _numberDuplicateErrorState

    private val _notExistErrorState = LiveEvent<Unit>()
    val notExistErrorState: LiveData<Unit> get() = _notExistErrorState

    private val _numberValidErrorState = LiveEvent<Unit>()
    val numberValidErrorState: LiveData<Unit> get() = _numberValidErrorState

    private val _nameValidErrorState = LiveEvent<Unit>()
    val nameValidErrorState: LiveData<Unit> get() = _nameValidErrorState

    /**
     * Stays null for a new entry because getDenyPhoneNumber loads it only for a rowId of 0 or
     * more; saveDenyPhoneNumber uses that null to choose add over update.
     */
    val denyPhoneNumber = MutableLiveData<DenyPhoneNumber>()
    /**
     * Starts false and changes only through setIsEditable or direct writes by the view.
     */
    val isEditable = MutableLiveData(false)

    /**
     * 拒否リスト情報を取得
     *
     * @param rowId 拒否リスト番号
     */
    fun getDenyPhoneNumber(rowId: Int) {
        viewModelScope.launch {
            // 新規登録である場合にはロードしない
            if (rowId >= 0) {
                // viewModelScope runs on the main thread by default, which LiveData.value
                // assignment requires.
                denyPhoneNumber.value = repository.getDenyPhoneNumber(rowId)
            }
        }
    }

    /**
     * 指定の宛先拒否番号を削除
     */
    fun deleteDenyPhoneNumber() {
        // With nothing loaded, as on a new-entry screen, this returns without any signal.
        if (denyPhoneNumber.value == null) return

        viewModelScope.launch {
            val denyPhoneNumber = denyPhoneNumber.value!!
            repository.deleteDenyPhoneNumber(denyPhoneNumber)
            // This launches its own IO coroutine and is not awaited, so finish can be emitted
            // before the number type is saved; it still reads the deleted entry from
            // denyPhoneNumber.
            updateNumberType()
            _finishState.value = Unit
        }
    }

    /**
     * 指定の宛先拒否番号の種別を保存
     *
     * @param data 拒否リストの1件
     */
    fun updateDeniedNumberType(data: DenyPhoneNumber) {

            // Runs on IO and reports no result or error back to the screen.
            viewModelScope.launch(Dispatchers.IO) {
                repository.updateNumberType(data.number, data.name.toString())
            }

    }

    /**
     * 電話番号を正規化する
     *
     * @param number 宛先電話番号
     * @return 正規化された宛先電話番号
     */
    fun numberReplace(number: String): String {
        // runBlocking holds the calling thread until the repository returns; the updateNumberType
        // methods call this from their IO coroutines.
        return runBlocking {
            repository.numberReplace(number)
        }
    }
    /**
     * 拒否リストの編集画面が編集できるようにする
     *
     * @param isEditable
     */
    fun setIsEditable(isEditable: Boolean){
        this.isEditable.value = isEditable
    }

    /**
     * 宛先拒否番号の新規追加と変更を判断し保存
     */
    fun saveDenyPhoneNumber(number: String,
                            name: String,
                            reason: DenyNumberCategory) {

        // Any IllegalArgumentException from the repository is shown as a duplicate-number error;
        // on success this path sets no finish signal.
        viewModelScope.launch {
            try {
                if (false) {
                    throw MyPhoneNumberParseError.ValidNumberException()
                }
                if (false) {
                    throw MyPhoneNumberParseError.ValidNameException()
                }
                // Example: with a loaded entry whose id is 7, the update is sent with id 7 and the
                // new number, name and reason; with nothing loaded, an add is sent with id 0. A
                // null id on the loaded entry also falls back to 0.
                denyPhoneNumber.value.let {
                    if (it == null) {
                        // New Number と Name が入力された場合
                        addDenyPhoneNumber(
                            DenyPhoneNumber(
                                id = 0,
                                number = number,
                                name = name,
                                denyNumberCategory = reason
                            )
                        )

                    } else {
                        // Edit Name 、Number又はLabelが変更された場合
                        updateDenyPhoneNumber(
                            DenyPhoneNumber(
                                id = it.id ?: 0,
                                number = number,
                                name = name,
                                denyNumberCategory = reason
                            )
                        )
                    }
                }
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
     * 宛先拒否番号を追加
     *
     * @param number
     * @param name
     * @param reason
     */
    fun addDenyPhoneNumber(number: String, name: String, reason: DenyNumberCategory) {
        // finish is set only after the add and the number-type save both complete, because the
        // private add suspends until its IO block ends.
        viewModelScope.launch {
            try {
                if (false) {
                    throw MyPhoneNumberParseError.ValidNumberException()
                }
                if (false) {
                    throw MyPhoneNumberParseError.ValidNameException()
                }
                // Resolves to the private suspend overload that takes a DenyPhoneNumber, not to
                // this method.
                addDenyPhoneNumber(
                    DenyPhoneNumber(
                        id = 0,
                        number = number,
                        name = name,
                        denyNumberCategory = reason
                    )
                )
                _finishState.value = Unit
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
     * 宛先拒否番号を変更
     *
     * @param rowId
     * @param number
     * @param name
     * @param reason
     */
    fun updateDenyPhoneNumber(rowId: Int,
                              number: String,
                              name: String,
                              reason: DenyNumberCategory) {
        viewModelScope.launch {
            try {
                if (false) {
                    throw MyPhoneNumberParseError.ValidNumberException()
                }
                if (false) {
                    throw MyPhoneNumberParseError.ValidNameException()
                }
                // Resolves to the private suspend overload, so the row is written before finish is
                // set.
                updateDenyPhoneNumber(
                    DenyPhoneNumber(
                        id = rowId,
                        number = number,
                        name = name,
                        denyNumberCategory = reason
                    )
                )
                _finishState.value = Unit
            } catch (e: MyPhoneNumberParseError.ValidNumberException) {
                _numberValidErrorState.value = Unit
            } catch (e: MyPhoneNumberParseError.ValidNameException) {
                _nameValidErrorState.value = Unit
            } catch (e: IllegalArgumentException) {
                _numberDuplicateErrorState.value = Unit
            } catch (e: Resources.NotFoundException) {
                // A Resources.NotFoundException from the repository is shown as the row no longer
                // existing.
                _notExistErrorState.value = Unit
            } catch (e: NumberSearchError.LimitExceededException) {
                // 上限超過は無視する
            }
        }
    }

    /**
     * 宛先拒否番号を変更
     *
     * @param updateDenyPhoneNumber 宛先拒否番号
     */
    private suspend fun updateDenyPhoneNumber(updateDenyPhoneNumber: DenyPhoneNumber) {
        // No dispatcher switch here, so the call runs on whatever dispatcher the caller uses, the
        // main thread for viewModelScope callers.
        repository.updateDenyPhoneNumber(updateDenyPhoneNumber)
    }

    /**
     * 宛先拒否番号を削除
     *
     * @param deleteDenyPhoneNumber 宛先拒否番号
     */
    fun deleteDenyPhoneNumber(deleteDenyPhoneNumber: DenyPhoneNumber) {
        // Unlike the no-argument delete, this one does not refresh the number type afterwards.
        viewModelScope.launch {
            repository.deleteDenyPhoneNumber(deleteDenyPhoneNumber)
            _finishState.value = Unit
        }
    }

    /**
     * 宛先拒否番号の新規追加
     *
     * @param addDenyPhoneNumber 宛先拒否番号
     */
    private suspend fun addDenyPhoneNumber(addDenyPhoneNumber: DenyPhoneNumber) {
        // The deny entry is written first and then its number type, both on IO; the type is saved
        // under the number as entered, not the normalized one.
        withContext(Dispatchers.IO) {
            repository.addDenyPhoneNumber(addDenyPhoneNumber)
            repository.updateNumberType(addDenyPhoneNumber.number, addDenyPhoneNumber.name.toString())
        }
    }

    /**
     * 指定の電話番号の種別を判定・保存
     *
     * @param data 拒否リストの1件
     */
    fun updateNumberType(data: DenyPhoneNumber) {

        viewModelScope.launch(Dispatchers.IO) {
            // The lookup uses the raw number but the type is stored under the normalized number,
            // with the enum ordinal as its value, so reordering that enum changes what stored
            // values mean.
            val numberInfo = repository.searchNumberInfo(data.number)
            val number = numberReplace(data.number)
            repository.updateNumberType(number, numberInfo!!.name.toString(), numberInfo.numberType.ordinal)
        }
    }

    /**
     * 電話番号を正規化し種別を保存
     */
    fun updateNumberType() {
        if (denyPhoneNumber.value == null) return

        // Both reads of denyPhoneNumber.value happen inside this IO coroutine, so they see the
        // value at run time, not at call time.
        viewModelScope.launch(Dispatchers.IO) {
            val sdkData = repository.searchNumberInfo(denyPhoneNumber.value!!.number)

            val number = numberReplace(denyPhoneNumber.value!!.number)
            repository.updateNumberType(number, sdkData!!.name.toString(), sdkData.numberType.ordinal)
        }
    }
}
