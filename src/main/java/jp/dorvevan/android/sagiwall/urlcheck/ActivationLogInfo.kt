/*
 * A serializable log record for activation and notice events, with time encoded through
 * DateSerializer. The nested enums list log and operation kinds, but logType and opType are plain
 * strings that nothing here checks against them.
 */
package jp.dorvevan.android.sagiwall.urlcheck

import java.util.Date

import kotlinx.serialization.Serializable

/**
* アクティベーションログ情報
* */
@Serializable
class ActivationLogInfo(
    @Serializable(with = DateSerializer::class)
    val time: Date?,
    val logType: String,
    val opType: String?,
    val dataId: String? = null,
    val from: String? = null,
    val option: String? = null,
    val result: String? = null
) {
    enum class LogTypes {
        /** アクティベーションログ */
        activation,
        /** 通知ログ */
        notice;
    }
    /**
     * The constant names are lowercase, so their name strings are lowercase too.
     */
    enum class OpTypes {
        /** なし */
        none,
        /** 表示 */
        show,
        /** クリア */
        clear,
        /** アラート */
        alert,
        /** ナビゲート */
        navigate;
    }
}
