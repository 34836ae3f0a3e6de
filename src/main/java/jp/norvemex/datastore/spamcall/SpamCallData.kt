/*
 * Wraps a DataStoreRepository with typed suspend getters and setters for spam-call settings:
 * on/off switches for the feature and each call direction, integer block and alert modes, and the
 * on-screen alert position. Each getter reads one key and swaps in a default when the repository
 * returns null: true for switches, 0 for modes and coordinates. Each setter writes one key
 * straight through. The class keeps no state of its own, so every call goes to the repository.
 */
package jp.norvemex.datastore.spamcall

import jp.norvemex.datastore.DataStoreRepository

/**
 * There is no cache here, so two instances built over the same repository read and write the same
 * values.
 */
class SpamCallData(private val repository: DataStoreRepository) {

    companion object {
        /**
         * These strings are the stored key names. Renaming one leaves earlier saved values under
         * the old key, and the matching getter then falls back to its default.
         */
        private const val ENABLED = "spamcall_is_enabled"

        private const val IS_ENABLED_INCOME = "spamcall_is_enabled_in_coming"
        private const val IS_ENABLED_OUTCOME = "spamcall_is_enabled_out_going"

        private const val INCOMING_BLOCK_METHOD = "spamcall_incoming_block_method"
        private const val OUTGOING_BLOCK_METHOD = "spamcall_outgoing_block_method"

        private const val DENIED_INCOMING_ALERT = "spamcall_denied_incoming_block_method"
        private const val DENIED_OUTGOING_ALERT = "spamcall_denied_outgoing_block_method"
        private const val ANONYMOUS_ALERT = "spamcall_anonymous_block_method"

        //保存拒否号码列表的阻止设置
        private const val DENIED_LIST_INCOMING_BLOCK_METHOD =
            "spamcall_denied_list_incoming_block_method"
        private const val DENIED_LIST_OUTGOING_BLOCK_METHOD =
            "spamcall_denied_list_outgoing_block_method"

        //保存内部阻止设置
        private const val INTERNAL_INCOMING_BLOCK_METHOD =
            "spamcall_internal_incoming_block_method"

        //保存警告界面的坐标
        private const val POSITION_X = "spamcall_positon_x"
        private const val POSITION_Y = "spamcall_positon_y"

    }


    //是否开启防骚扰
    suspend fun isEnabled(): Boolean {
        // An unset key comes back as null, so the feature counts as on until false has been stored
        // through enabled.
        return repository.getBoolean(ENABLED) ?: true //默認開啟
    }

    suspend fun enabled(enable: Boolean) {
        repository.putBoolean(ENABLED, enable)
    }

    //是否开启防骚扰,来电阻止
    suspend fun isEnabledInComing(): Boolean {
        return repository.getBoolean(IS_ENABLED_INCOME) ?: true //默認開啟
    }

    suspend fun enabledInComing(enable: Boolean) {
        repository.putBoolean(IS_ENABLED_INCOME, enable)
    }

    //是否开启防骚扰,去电阻止
    suspend fun isEnabledOutgoing(): Boolean {
        return repository.getBoolean(IS_ENABLED_OUTCOME) ?: true //默認開啟
    }

    suspend fun enabledOutgoing(enable: Boolean) {
        repository.putBoolean(IS_ENABLED_OUTCOME, enable)
    }

    //黑名单的阻止模式，不要跟下面拦截模式混淆

    //获取呼入阻止模式
    suspend fun getIncomingBlockMethod(): Int {
        // Mode values are plain ints with no range check on read or write, so any stored number,
        // negatives included, is returned unchanged.
        return repository.getInt(INCOMING_BLOCK_METHOD) ?: 0
    }

    suspend fun setIncomingBlockMethod(method: Int) {
        return repository.putInt(INCOMING_BLOCK_METHOD, method)
    }

    //获取呼出阻止模式
    suspend fun getOutgoingBlockMethod(): Int {
        return repository.getInt(OUTGOING_BLOCK_METHOD) ?: 0
    }

    suspend fun setOutgoingBlockMethod(method: Int) {
        repository.putInt(OUTGOING_BLOCK_METHOD, method)
    }

    //获取呼入呼出记录警报模式

    //获取呼入记录警报
    suspend fun getDeniedIncomingAlertMethod(): Int {
        // This getter shares the 0 default with the block modes, so a result of 0 cannot tell a
        // saved 0 from a key that was never written.
        return repository.getInt(DENIED_INCOMING_ALERT)
            ?: 0
    }

    suspend fun setDeniedIncomingAlertMethod(method: Int) {
        return repository.putInt(DENIED_INCOMING_ALERT, method)
    }

    //获取呼出记录警报
    suspend fun getDeniedOutgoingAlertMethod(): Int {
        return repository.getInt(DENIED_OUTGOING_ALERT)
            ?: 0
    }

    suspend fun setDeniedOutgoingAlertMethod(method: Int) {
        return repository.putInt(DENIED_OUTGOING_ALERT, method)
    }

    //获取匿名的阻止模式
    suspend fun getAnonymousAlertMethod(): Int {
        return repository.getInt(ANONYMOUS_ALERT)
            ?: 0
    }

    suspend fun setAnonymousAlertMethod(method: Int) {
        return repository.putInt(ANONYMOUS_ALERT, method)
    }

    //获取拒绝号码列表的阻止模式
    suspend fun getDeniedListIncomingBlockMethod(): Int {
        return repository.getInt(DENIED_LIST_INCOMING_BLOCK_METHOD)
            ?: 0
    }

    suspend fun setDeniedListIncomingBlockMethod(method: Int) {
        return repository.putInt(DENIED_LIST_INCOMING_BLOCK_METHOD, method)
    }

    suspend fun getDeniedListOutgoingBlockMethod(): Int {
        return repository.getInt(DENIED_LIST_OUTGOING_BLOCK_METHOD)
            ?: 0
    }

    suspend fun setDeniedListOutgoingBlockMethod(method: Int) {
        return repository.putInt(DENIED_LIST_OUTGOING_BLOCK_METHOD, method)
    }

    //获取内部的阻止模式
    suspend fun getInternalIncomingBlockMethod(): Int {
        return repository.getInt(INTERNAL_INCOMING_BLOCK_METHOD)
            ?: 0
    }

    suspend fun setInternalIncomingBlockMethod(method: Int) {
        return repository.putInt(INTERNAL_INCOMING_BLOCK_METHOD, method)
    }

    //获取拦截显示警报的坐标
    suspend fun getAlertPositionX(): Int {
        // A saved 0 and an unset key both give 0 here, so before any save the alert position reads
        // as (0, 0).
        val num =  repository.getInt(POSITION_X) ?: 0
        return num
    }

    suspend fun getAlertPositoinY(): Int {
        val num =  repository.getInt(POSITION_Y) ?: 0
        return num
    }

    //保存拦截显示警报的坐标
    suspend fun saveAlertPosition(x: Int, y: Int) {
        // X and Y are written by two separate putInt calls, X first, with nothing grouping them. A
        // read that runs between the two calls can pair the new X with the old Y.
        return repository.let {
            it.putInt(POSITION_X, x)
            it.putInt(POSITION_Y, y)
        }

    }

    
}
