package com.melrovik.sdk.numbersearch

/**
 * The SDK's modules. An error code that a module logs is its module id above the module's own
 * code, so equal local codes of two modules stay apart.
 */
internal enum class ModuleId(private val id: Int) {
    BLACKLIST_MANAGER(1),
    USER_MANAGER(2),
    CALL_HISTORY_CLIENT(3),
    OPERATION_LOG_MANAGER(4),
    MY_PHONE_NUMBER_CLIENT(5);

    fun toErrorCode(code: Int): Int = (id shl 12) or code
}
