/*
 * Keeps the result of the grace-period server check as JSON in preferences, one entry per product
 * key, and decides when to ask the server again. checkPeriod loads the stored PeriodCacheInfo
 * through getPrefKey and initFromPref. If isUpdateRequest says the record is still current, the
 * handler gets it at once. Otherwise PeriodCheck.checkPeriod runs, and a record built from the
 * reply is saved with saveToPref before the handler is called. A record stays current until the
 * expiry that expiryTime derives from its creation time, and an ng record is never refreshed.
 */
package jp.co.garleren.sbauthcontrol

import android.content.Context
import java.util.Calendar
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * セキュリティサーバーへの問い合わせ結果を保持するキャッシュ情報のクラス
 */
class PeriodCache {

    /**
     * セキュリティサーバーに問い合わせた結果のステータス値
     */
    enum class PeriodCacheStatus {
        /**
         * unknown marks a record reset by the copy constructor; that record has no expiry time, so
         * isUpdateRequest asks for a refresh.
         */
        unknown,
        ok,             //有効期限内
        ng,             //有効期限切れ
        error           //その他のエラー
    }

    /**
     * キャッシュ情報構造体
     */
	@Serializable
    class PeriodCacheInfo private constructor(
            val productKey: String?,
            val deviceId: String,
            val status: PeriodCacheStatus,
			@Serializable(with = DateSerializer::class) val statusTime: Date,
			@Serializable(with = DateSerializer::class) val cacheExpiredTime: Date?,
            val isAuthorized: Boolean
    ) {
        /**
         * Stamps the record with the current time; isAuthorized becomes true only for ok.
         */
        constructor(productKey: String?, deviceId: String, status: PeriodCacheStatus) : this(productKey, deviceId, status, Calendar.getInstance())
        // statusTime と有効期限は同じ Calendar から求める
        private constructor(productKey: String?, deviceId: String, status: PeriodCacheStatus, calendar: Calendar) : this(productKey, deviceId, status, calendar.time, expiryTime(calendar), status == PeriodCacheStatus.ok)
        /**
         * Keeps the product key and device ID but clears status, expiry and authorization, so the
         * copy always needs an update.
         */
        constructor(expiredCacheInfo: PeriodCacheInfo) : this(expiredCacheInfo.productKey, expiredCacheInfo.deviceId, PeriodCacheStatus.unknown, Date(), null, false)

        companion object {
            /**
             * SharedPreferences からの復元を行う
             */
            fun initFromPref(context: Context, productKey: String?): PeriodCacheInfo? {
                val prefKey = getPrefKey(productKey)
                val loaded = SBAuthControlCore.loadStatusValue(context, prefKey)

                // Returns null when nothing was saved under the key; otherwise the text is the
                // JSON that saveToPref wrote.
                val jsonText = loaded ?: return null
                return JsonSerialize.nonstrict.decodeFromString<PeriodCacheInfo>(jsonText)
            }

            /**
             * 「nextDay 0:00:00.000」 を求めます。
             */
            private fun expiryTime(calendar: Calendar): Date {
                calendar.clear(Calendar.HOUR_OF_DAY)
                calendar.clear(Calendar.MINUTE)
                calendar.clear(Calendar.SECOND)
                calendar.clear(Calendar.MILLISECOND)
                // add on DAY_OF_YEAR carries into month and year, so the last day of a year moves
                // to the first day of the next.
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                return calendar.time
            }
        }

        /**
         * 無効キャッシュのインスタンスを返します。
         */
        fun createUpdatedStatus(): PeriodCacheInfo? {
            // Returns a reset copy only for an authorized record whose expiry has passed or whose
            // statusTime lies after the current time, as when the clock reads earlier than when
            // the record was made; null means the record can stay.
            val expiryTime = cacheExpiredTime
            val now = Date()
            if (isAuthorized && expiryTime != null && (now >= expiryTime || now < statusTime)) {
                return PeriodCacheInfo(this)
            }
            else {
                return null
            }
        }

        /**
         * 情報を更新する必要があるかを判定します。
         */
        fun isUpdateRequest(): Boolean {
            if (status == PeriodCacheStatus.ng) {
                // status が ng の場合は ライセンスグレースが切れており、起動を許可しない。 更新もしない
                return false
            }
            val expiryTime = cacheExpiredTime
            // A missing expiry, as in a reset copy, always needs an update; otherwise the record
            // is due once the current time reaches the expiry.
            return if (expiryTime != null) {
                Date() >= expiryTime
            }
            else {
                true
            }
        }

        /**
         * SharedPreferences に保存します。
         */
        fun saveToPref(context: Context): Boolean {
            val prefKey = getPrefKey(this.productKey)
            // Encodes with the default Json; the return value is always true.
            val jsonText = Json.encodeToString(this)
            SBAuthControlCore.saveStatusValue(context, prefKey, jsonText)
            return true
        }
    }

    companion object {
        const val PrefKey_PeriodCache = "PeriodCache"

        /**
         * セキュリティサーバーに問い合わせた結果のステータスを保持するための SharedPreferences のキーを返します。
         */
        fun getPrefKey(productKey: String?): String {
            // A null or empty key shares the base key "PeriodCache", while key "ABC" gives
            // "PeriodCache.ABC".
            val result = if (productKey.isNullOrEmpty()) {
                PrefKey_PeriodCache
            }
            else {
                "$PrefKey_PeriodCache.$productKey"
            }
            return result
        }

        /**
         * キャッシュ情報を取得します。
         */
        fun getPeriodCache(context: Context, productKey: String?): PeriodCacheInfo? {
            return PeriodCacheInfo.initFromPref(context, productKey)
        }

        /**
         * ライセンスグレースチェックを行います。
         */
        fun checkPeriod(context: Context,
                        productKey: String?,
						timeoutMills: Int = 30000,
                        resultHandler: ((PeriodCheck.ErrorTypes, PeriodCacheInfo?, Boolean) -> Unit)): Pair<PeriodCacheInfo?, RetryConnectionTask?> {
            // すでにキャッシュが有効な場合は即座に結果を返す（非同期で値を返すが）
            val periodCache = getPeriodCache(context, productKey)
            val roundPeriod = periodCache
            // A cached record that needs no update, an ng one included, is reported synchronously
            // with the last flag false, and no task is returned.
            if (roundPeriod?.isUpdateRequest() == false) {
                resultHandler(PeriodCheck.ErrorTypes.succeeded, roundPeriod, false)
                return Pair(roundPeriod, null)
            }
            else {
                // セキュリティサーバーに問い合わせる
                val deviceGuid = SBAuthControl.deviceGuid
                val task = PeriodCheck.checkPeriod(productKey, deviceGuid, timeoutMills) { errorType, status ->
                    if (status != null) {
                        // Only the exact text "OK" maps to ok; any other returned code, empty
                        // included, is stored as ng.
                        val value = if (status == "OK") PeriodCacheStatus.ok else PeriodCacheStatus.ng
						val newRoundPeriod = PeriodCacheInfo(productKey, deviceGuid, value)
                        newRoundPeriod.saveToPref(context)
                        resultHandler(PeriodCheck.ErrorTypes.succeeded, newRoundPeriod, true)
                    }
                    else {
                        // On failure nothing is saved, and the handler gets the earlier record,
                        // which may be null or out of date.
                        resultHandler(errorType, roundPeriod, true)
                    }
                }
                // The result arrives later through the handler with the flag true, and the caller
                // holds the running task.
                return Pair(null, task)
            }
        }

        /**
         * 内部的に保持している全ての SharedPreferences の情報を削除します。
         * 現在の情報をダウンロードしたい場合などに実行します。
         */
        fun removeAllPrefs(context: Context): Boolean {
            // True when the store reports at least one removed entry for the base key.
            val value = SBAuthControlCore.removeStatusValues(context, PrefKey_PeriodCache)
            return value > 0
        }
        /**
         * 内部的に保持している SharedPreferences の情報を削除します。
         * 現在の情報をダウンロードしたい場合などに実行します。
         * @param productKey セキュリティサーバーに照会する際に必要になるプロダクトキーの文字列
         */
        fun removePref(context: Context, productKey: String?) {
            val prefKey = getPrefKey(productKey)
            SBAuthControlCore.removeStatusValue(context, prefKey)
        }
    }
}
