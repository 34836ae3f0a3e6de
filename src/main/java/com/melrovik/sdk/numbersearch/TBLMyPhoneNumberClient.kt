/*
 * Exposes asynchronous, callback-based read and write access to the deny and allow phone number
 * registrations, delegating storage work to MyPhoneNumberManager and recording changes through
 * OperationLogManager. Every public method runs the same sequence: reject with
 * UnActivatedException when sdkPreferencesRepo.isEnabled is false, answer from fixed sample data
 * when TBLNumberSearchClient.mock is set, and otherwise run the manager call in ioScope. Results
 * and errors are posted to the caller through mainScope, and each failure is also passed to
 * ErrorLogRepo with a method-specific code from ErrorCode. Write methods add, replace or delete an
 * operation log entry only after onSuccess has been posted.
 */
package com.melrovik.sdk.numbersearch

import android.content.res.Resources
import com.melrovik.sdk.numbersearch.data.AllowPhoneNumber
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.data.MyPhoneNumber
import com.melrovik.sdk.numbersearch.type.AllowNumberCategory
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import com.melrovik.sdk.numbersearch.type.NumberSearchError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The four dependencies are supplied by the internal constructor, so instances are created inside
 * this module and callers only use the public methods.
 */
class TBLMyPhoneNumberClient internal constructor(
    private val sdkPreferencesRepo: SdkPreferencesRepo,
    private val myPhoneNumberManager: MyPhoneNumberManager,
    private val operationLogManager: OperationLogManager,
    private val errorLogRepo: ErrorLogRepo,
) {

    /**
     * Local failure codes for this client, one per public operation; each constant holds a small
     * per-module number that getErrorCode turns into the value passed to errorLogRepo.logError.
     */
    enum class ErrorCode(private val code: Int) {
        /**
         * 拒否電話番号登録errorCode
         */
        ADD_DENY_PHONE_NUMBER_ERROR(0x0001),

        /**
         * 拒否電話番号更新errorCode
         */
        UPDATE_DENY_PHONE_NUMBER_ERROR(0x0002),

        /**
         * 拒否電話番号削除errorCode
         */
        DEL_DENY_PHONE_NUMBER_ERROR(0x0003),

        /**
         * 登録拒否電話番号リスト取得errorCode
         */
        GET_DENY_PHONE_NUMBER_LIST_ERROR(0x0004),

        /**
         * 登録拒否電話番号取得errorCode
         */
        GET_DENY_PHONE_NUMBER_ERROR(0x0005),

        /**
         * 許可電話番号登録errorCode
         */
        ADD_ALLOW_PHONE_NUMBER_ERROR(0x0006),

        /**
         * 許可電話番号更新errorCode
         */
        UPDATE_ALLOW_PHONE_NUMBER_ERROR(0x0007),

        /**
         * 許可電話番号削除errorCode
         */
        DEL_ALLOW_PHONE_NUMBER_ERROR(0x0008),

        /**
         * 登録許可電話番号リスト取得errorCode
         */
        GET_ALLOW_PHONE_NUMBER_LIST_ERROR(0x009),

        /**
         * 登録許可電話番号取得errorCode
         */
        GET_ALLOW_PHONE_NUMBER_ERROR(0x000A),

        /**
         * 登録電話番号リスト取得errorCode
         */
        GET_MY_PHONE_NUMBER_LIST_ERROR(0x000B),

        /**
         * 登録電話番号取得errorCode
         */
        GET_MY_PHONE_NUMBER(0x000C),
        ;

        /**
         * Passes the local code to ModuleId.MY_PHONE_NUMBER_CLIENT.toErrorCode, so the same local
         * number can be told apart from other modules' codes; GET_ALLOW_PHONE_NUMBER_LIST_ERROR is
         * written as 0x009, which is the same value 9 as 0x0009.
         */
        fun getErrorCode(): Int {
            return ModuleId.MY_PHONE_NUMBER_CLIENT.toErrorCode(code)
        }
    }

    /**
     * Sample data returned whenever TBLNumberSearchClient.mock is set; the deny entries have ids 1
     * and 2 and the allow entry has id 3, so the ids do not overlap across the two lists.
     */
    companion object {
        /**
         * Mock用データ(拒否：2、許可:1)
         */
        private val denyPhoneNumberList = listOf(
            DenyPhoneNumber(1, "05000000023", "その他番号", DenyNumberCategory.OTHER),
            DenyPhoneNumber(2, "05000000024", "詐欺電話", DenyNumberCategory.FRAUD_CALL)
        )

        /**
         * Single allow entry; getAllowPhoneNumber and getMyPhoneNumber in mock mode always return
         * this element regardless of the requested id.
         */
        private val allowPhoneNumberList = listOf(
            AllowPhoneNumber(3, "05000000022", "友人・知人", AllowNumberCategory.FRIEND)
        )

        /**
         * One Job in the companion is the parent of both scopes and is shared by every client
         * instance, so cancelling it stops pending work in both mainScope and ioScope.
         */
        private val job = Job()
        /**
         * Callbacks are launched here so onSuccess and onError run on the Android main thread
         * after background work finishes.
         */
        private val mainScope = CoroutineScope(Dispatchers.Main + job)
        /**
         * Manager, operation log and error log calls run here, off the main thread.
         */
        private val ioScope = CoroutineScope(Dispatchers.IO + job)
    }

    /**
     * １件の電話を許可番号取得
     *
     */
    fun getAllowPhoneNumber(
        id: Int,
        onSuccess: (AllowPhoneNumber) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // When the SDK is not enabled the error is delivered synchronously on the caller's thread,
        // before any coroutine starts, and nothing is logged to errorLogRepo.
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        // Mock mode answers synchronously with the first sample entry and ignores id, so id 99
        // still yields the entry with id 3.
        if (TBLNumberSearchClient.mock) {
            onSuccess(allowPhoneNumberList[0])
            return
        }
        ioScope.launch {
            try {
                // A null lookup result is turned into Resources.NotFoundException so it goes
                // through the same catch path as a storage failure and reaches onError with
                // GET_ALLOW_PHONE_NUMBER_ERROR logged.
                val allowPhoneNumber = myPhoneNumberManager.findAllowById(id) ?: throw Resources.NotFoundException()
                mainScope.launch { onSuccess(allowPhoneNumber) }
            } catch (e: Exception) {
                // onError is only queued on the main thread here, so logError below runs on the IO
                // thread without waiting for the callback.
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.GET_ALLOW_PHONE_NUMBER_ERROR.getErrorCode(), e)
            }
        }
    }

    /**
     * １件の電話を拒否番号取得
     *
     */
    fun getDenyPhoneNumber(
        id: Int,
        onSuccess: (DenyPhoneNumber) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        // Mock mode returns the first deny sample, the entry with id 1, whatever id is passed.
        if (TBLNumberSearchClient.mock) {
            onSuccess(denyPhoneNumberList[0])
            return
        }
        ioScope.launch {
            try {
                // Missing ids surface as Resources.NotFoundException through the catch, logged
                // under GET_DENY_PHONE_NUMBER_ERROR.
                val denyPhoneNumber = myPhoneNumberManager.findDenyById(id) ?: throw Resources.NotFoundException()
                mainScope.launch { onSuccess(denyPhoneNumber) }
            } catch (e: Exception) {
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.GET_DENY_PHONE_NUMBER_ERROR.getErrorCode(), e)
            }
        }
    }

    /**
     * 許可電話番号リスト取得
     *
     */
    fun getAllowPhoneNumberList(
        onSuccess: (List<AllowPhoneNumber>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        // The mock path hands out the shared companion list itself rather than building a new list
        // for each call.
        if (TBLNumberSearchClient.mock) {
            onSuccess(allowPhoneNumberList)
            return
        }
        ioScope.launch {
            try {
                // The list from the manager is forwarded as is; an empty result still goes to
                // onSuccess, and only an exception reaches onError.
                val allowPhoneNumber = myPhoneNumberManager.getAllowNumbers()
                mainScope.launch { onSuccess(allowPhoneNumber) }
            } catch (e: Exception) {
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.GET_ALLOW_PHONE_NUMBER_LIST_ERROR.getErrorCode(), e)
            }
        }
    }

    /**
     * 拒否電話番号リスト取得
     *
     */
    fun getDenyPhoneNumberList(
        onSuccess: (List<DenyPhoneNumber>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        if (TBLNumberSearchClient.mock) {
            onSuccess(denyPhoneNumberList)
            return
        }
        ioScope.launch {
            try {
                // As with the allow list, an empty deny list counts as success.
                val denyPhoneNumber = myPhoneNumberManager.getDenyNumbers()
                mainScope.launch { onSuccess(denyPhoneNumber) }
            } catch (e: Exception) {
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.GET_DENY_PHONE_NUMBER_LIST_ERROR.getErrorCode(), e)
            }
        }
    }

    /**
     * 電話番号リスト取得
     *
     */
    fun getMyPhoneNumberList(
        onSuccess: (List<MyPhoneNumber>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        if (TBLNumberSearchClient.mock) {
            // Builds a combined mock list in a fixed order, deny entries first then the allow
            // entry, giving ids 1, 2, 3.
            val list = mutableListOf<MyPhoneNumber>()
            list.addAll(denyPhoneNumberList)
            list.addAll(allowPhoneNumberList)
            onSuccess(list)
            return
        }
        ioScope.launch {
            try {
                val myPhoneNumerList = myPhoneNumberManager.getAllNumbers()
                mainScope.launch { onSuccess(myPhoneNumerList) }
            } catch (e: Exception) {
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.GET_MY_PHONE_NUMBER_LIST_ERROR.getErrorCode(), e)
            }
        }
    }

    /**
     * 電話番号取得
     *
     */
    fun getMyPhoneNumber(
        id: Int,
        onSuccess: (MyPhoneNumber) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        if (TBLNumberSearchClient.mock) {
            // Picks a sample by id parity: id 4 gives the deny entry with id 1, id 7 gives the
            // allow entry with id 3, and id -3 also gives the allow entry because -3 % 2 is -1.
            val myPhoneNumber: MyPhoneNumber = if (id % 2 == 0) {
                denyPhoneNumberList[0]
            } else {
                allowPhoneNumberList[0]
            }
            onSuccess(myPhoneNumber)
            return
        }
        ioScope.launch {
            try {
                // findById searches both kinds of registration; a null result becomes
                // Resources.NotFoundException and is logged under GET_MY_PHONE_NUMBER.
                val myPhoneNumerList = myPhoneNumberManager.findById(id) ?: throw Resources.NotFoundException()
                mainScope.launch { onSuccess(myPhoneNumerList) }
            } catch (e: Exception) {
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.GET_MY_PHONE_NUMBER.getErrorCode(), e)
            }
        }
    }

    /**
     * 拒否電話番号登録
     *
     */
    fun addDenyPhoneNumber(
        denyPhoneNumber: DenyPhoneNumber,
        onSuccess: (DenyPhoneNumber) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        if (TBLNumberSearchClient.mock) {
            // Mock registration echoes the input fields under the fixed id 20, so repeated mock
            // adds all report the same id.
            onSuccess(
                DenyPhoneNumber(
                    20,
                    denyPhoneNumber.number,
                    denyPhoneNumber.name,
                    denyPhoneNumber.denyNumberCategory
                )
            )
            return
        }
        ioScope.launch {
            try {
                // The returned object, not the argument, is passed on, so the caller and the
                // operation log see whatever the manager filled in, such as the assigned id.
                val registered = myPhoneNumberManager.registerDenyNumber(denyPhoneNumber)
                mainScope.launch { onSuccess(registered) }
                // The log entry is added after onSuccess has been queued, so the callback does not
                // wait for the operation log write.
                operationLogManager.addNumberLog(registered)
            } catch (e: Exception) {
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.ADD_DENY_PHONE_NUMBER_ERROR.getErrorCode(), e)
            }
        }
    }

    /**
     * 拒否電話番号更新
     *
     */
    fun updateDenyPhoneNumber(
        denyPhoneNumber: DenyPhoneNumber,
        onSuccess: (DenyPhoneNumber) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        if (TBLNumberSearchClient.mock) {
            // Mock update reports success with the caller's own object unchanged.
            onSuccess(denyPhoneNumber)
            return
        }
        ioScope.launch {
            try {
                val updateResult = myPhoneNumberManager.updateDenyNumber(denyPhoneNumber)
                // updateResult.number is cast to DenyPhoneNumber before it reaches the callback,
                // because onSuccess takes that type.
                mainScope.launch { onSuccess(updateResult.number as DenyPhoneNumber) }
                // When updateResult.updated is null the coroutine ends here and no log replacement
                // is made; otherwise that earlier value is swapped for the new number in the
                // operation log.
                val before = updateResult.updated ?: return@launch
                operationLogManager.replaceNumberLog(before, updateResult.number)
            } catch (e: Exception) {
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.UPDATE_DENY_PHONE_NUMBER_ERROR.getErrorCode(), e)
            }
        }
    }

    /**
     * 拒否電話番号削除
     *
     */
    fun deleteDenyPhoneNumber(
        id: Int,
        onSuccess: (Unit) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        if (TBLNumberSearchClient.mock) {
            onSuccess(Unit)
            return
        }
        ioScope.launch {
            try {
                // requireDenyById's result is what gets passed to deleteNumberLog below; onSuccess
                // carries only Unit, so the caller receives no record.
                val deleteResult = myPhoneNumberManager.requireDenyById(id)
                mainScope.launch { onSuccess(Unit) }
                // The operation log entry for the returned record is removed after success has
                // been queued.
                operationLogManager.deleteNumberLog(deleteResult)
            } catch (e: Exception) {
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.DEL_DENY_PHONE_NUMBER_ERROR.getErrorCode(), e)
            }
        }
    }

    /**
     * 許可電話番号登録
     *
     */
    fun addAllowPhoneNumber(
        allowPhoneNumber: AllowPhoneNumber,
        onSuccess: (AllowPhoneNumber) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        if (TBLNumberSearchClient.mock) {
            // Mock registration echoes the input under the fixed id 10, different from the deny
            // mock id 20.
            onSuccess(
                AllowPhoneNumber(
                    10,
                    allowPhoneNumber.number,
                    allowPhoneNumber.name,
                    allowPhoneNumber.allowNumberCategory
                )
            )
            return
        }
        ioScope.launch {
            try {
                // Registration mirrors addDenyPhoneNumber: the manager's returned object goes to
                // onSuccess and then to addNumberLog.
                val registered = myPhoneNumberManager.registerAllowNumber(allowPhoneNumber)
                mainScope.launch { onSuccess(registered) }
                operationLogManager.addNumberLog(registered)
            } catch (e: Exception) {
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.ADD_ALLOW_PHONE_NUMBER_ERROR.getErrorCode(), e)
            }
        }
    }

    /**
     * 許可電話番号更新
     */
    fun updateAllowPhoneNumber(
        allowPhoneNumber: AllowPhoneNumber,
        onSuccess: (AllowPhoneNumber) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        if (TBLNumberSearchClient.mock) {
            onSuccess(allowPhoneNumber)
            return
        }
        ioScope.launch {
            try {
                val updateResult = myPhoneNumberManager.updateAllowNumber(allowPhoneNumber)
                // The manager's number is cast to AllowPhoneNumber to match the callback type.
                mainScope.launch { onSuccess(updateResult.number as AllowPhoneNumber) }
                // A null updated value skips the operation log replacement, as in
                // updateDenyPhoneNumber.
                val before = updateResult.updated ?: return@launch
                operationLogManager.replaceNumberLog(before, updateResult.number)
            } catch (e: Exception) {
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.UPDATE_ALLOW_PHONE_NUMBER_ERROR.getErrorCode(), e)
            }
        }
    }

    /**
     * 許可電話番号削除
     *
     */
    fun deleteAllowPhoneNumber(
        id: Int,
        onSuccess: (Unit) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!sdkPreferencesRepo.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        if (TBLNumberSearchClient.mock) {
            onSuccess(Unit)
            return
        }
        ioScope.launch {
            try {
                // Follows deleteDenyPhoneNumber, using requireAllowById and logging failures under
                // DEL_ALLOW_PHONE_NUMBER_ERROR.
                val deleteResult = myPhoneNumberManager.requireAllowById(id)
                mainScope.launch { onSuccess(Unit) }
                operationLogManager.deleteNumberLog(deleteResult)
            } catch (e: Exception) {
                mainScope.launch { onError(e) }
                errorLogRepo.logError(ErrorCode.DEL_ALLOW_PHONE_NUMBER_ERROR.getErrorCode(), e)
            }
        }
    }
}
