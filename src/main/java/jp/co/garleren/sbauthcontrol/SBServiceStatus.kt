/*
 * Holds one snapshot of a device's service authorization state: membership status, where that
 * status came from, error details and the times that govern reuse. isAvailable, isMember and
 * isUpdateRequest decide from those times whether the snapshot still counts and whether a new
 * check is due. Instances come from an API auth response, a trial period cache, an error, a
 * temporary local status, a copy with a new next-auth time, or stored members. saveToPref flattens
 * the snapshot into SerializeMembers, encodes it as JSON under "SBAuthStatus", and initFromPref
 * rebuilds it from that key, with enum values kept by name.
 */
package jp.co.garleren.sbauthcontrol

import android.content.Context
import java.util.Date
import jp.co.garleren.sbauthcontrol.SBAuthControlCore.ErrorTypes
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SBServiceStatus {
    enum class StatusTypes {
        unknown,
        member,
        notMember,
        serviceStop
    }

    enum class StatusSourceTypes {
        none,
        latest,
        byLocalCache,
        byServerCache,
        inTrial
    }

    val GUID: String

    val authTime: Date?
    val cacheExpirationTime: Date?
    val nextAuthTime: Date?
    internal val CUIDStore: String?
    val CUID: String?
    val contentsServiceId: String
    val status: StatusTypes
    val statusSource: StatusSourceTypes
    val errorType: ErrorTypes
    val errorMessage: String?

    val IsTemporary: Boolean


    /**
     * The cutoff is cacheExpirationTime, falling back to nextAuthTime, and the snapshot counts as
     * available with neither set. Example: expiration 10:00 gives true at 09:59 and false at
     * exactly 10:00, since the check is strictly before.
     */
    fun isAvailable(date: Date? = null): Boolean {
        val contextDate: Date = date ?: Date()   // default to now
        val cacheOverDate = cacheExpirationTime ?: nextAuthTime
        val nextDate = cacheOverDate ?: return true
        return contextDate.compareTo(nextDate) < 0
    }

    fun isMember(date: Date? = null): Boolean {
        if (status != StatusTypes.member)
            return false

        return isAvailable(date)
    }


    /**
     * Prefers nextAuthTime over cacheExpirationTime, the reverse of isAvailable. A refresh is
     * requested once the date reaches that time, inclusive. If neither time is set, nullResponse
     * is returned.
     */
    fun isUpdateRequest(date: Date? = null, nullResponse: Boolean = true): Boolean {
        val contextDate: Date = date ?: Date()   // default to now
        val requestDate: Date = nextAuthTime
                ?: cacheExpirationTime
                ?: return nullResponse
        return contextDate.compareTo(requestDate) >= 0
    }



    /**
     * CUID is left null while CUIDStore keeps the stored value, so a status reloaded from storage
     * exposes no CUID.
     */
    internal constructor(members: SerializeMembers) {
        GUID = members.GUID
        authTime = members.AuthTime
        cacheExpirationTime = members.CacheExpirationTime
        nextAuthTime = members.NextAuthTime
        CUIDStore = members.CUID
        CUID = null
        contentsServiceId = members.ContentsServiceId

        // Unknown or renamed enum names fall back to unknown, none and unknown rather than failing
        // the whole load.
        status = try { StatusTypes.valueOf(members.Status) } catch (ex: Exception) { StatusTypes.unknown }
        statusSource = try { StatusSourceTypes.valueOf(members.StatusSource) } catch (ex: Exception) { StatusSourceTypes.none }
        errorType = try { ErrorTypes.valueOf(members.ErrorType) } catch (ex: Exception) { ErrorTypes.unknown }
        errorMessage = members.ErrorMessage
        IsTemporary = members.IsTemporary
    }

    internal constructor(apiResponse: SBAuthApiAuthResponse, statusSource: StatusSourceTypes = StatusSourceTypes.none) {
        GUID = SBAuthControl.deviceGuid
        this.authTime = apiResponse.authTime
        this.cacheExpirationTime = apiResponse.cacheExpirationTime
        this.nextAuthTime = apiResponse.nextAuthTime
        this.CUIDStore = apiResponse.cuid
        this.CUID = apiResponse.cuid
        this.contentsServiceId = apiResponse.contentsServiceId ?: ""
        this.status = apiResponse.serviceStatus
        // A requested latest source is downgraded to byServerCache when the response says its
        // status is not the latest one.
        this.statusSource = if (statusSource == StatusSourceTypes.latest && !apiResponse.isLatestStatus)
                        StatusSourceTypes.byServerCache
                    else
                        statusSource
        this.errorType = apiResponse.errorType
        this.errorMessage = apiResponse.errorMessage

        IsTemporary = false
    }
    /**
     * Both times take cacheExpiredTime, so isAvailable turns false at the same instant
     * isUpdateRequest turns true.
     */
    internal constructor(trialCache: PeriodCache.PeriodCacheInfo) {
        GUID = SBAuthControl.deviceGuid
        authTime = trialCache.statusTime
        cacheExpirationTime = trialCache.cacheExpiredTime
        nextAuthTime = trialCache.cacheExpiredTime
        CUIDStore = null
        CUID = null
        contentsServiceId = ""
        status = if (trialCache.isAuthorized)  StatusTypes.member else StatusTypes.notMember
        statusSource = StatusSourceTypes.inTrial
        errorType = ErrorTypes.succeeded
        errorMessage = null

        IsTemporary = false
    }


    /**
     * No times are set, so isAvailable returns true and isUpdateRequest returns its nullResponse.
     * Because status is unknown, isMember is still false.
     */
    internal constructor(errorType: ErrorTypes, errorMessage: String? = null) {
        GUID = SBAuthControl.deviceGuid
        authTime = Date()
        cacheExpirationTime = null
        nextAuthTime = null
        CUIDStore = null
        CUID = null
        contentsServiceId = ""
        status = StatusTypes.unknown
        statusSource = StatusSourceTypes.none
        this.errorType = errorType
        this.errorMessage = errorMessage

        IsTemporary = false
    }

    /**
     * This is the only constructor that sets IsTemporary to true. Both times equal
     * newNextAuthTime.
     */
    internal constructor(statusType: StatusTypes, newNextAuthTime: Date, statusSource: StatusSourceTypes = StatusSourceTypes.byLocalCache) {
        GUID = SBAuthControl.deviceGuid
        authTime = Date()
        cacheExpirationTime = newNextAuthTime
        nextAuthTime = cacheExpirationTime
        CUIDStore = null
        CUID = null
        contentsServiceId = ""
        status = statusType
        this.statusSource = statusSource
        errorType = ErrorTypes.succeeded
        errorMessage = null

        IsTemporary = true
    }


    /**
     * Copies every field except nextAuthTime. When cacheExpirationTime is set, it still decides
     * isAvailable, while the new nextAuthTime decides isUpdateRequest.
     */
    internal constructor(status: SBServiceStatus, nextAuthTime: Date?) {
        GUID = status.GUID
        authTime = status.authTime
        cacheExpirationTime = status.cacheExpirationTime
        this.nextAuthTime = nextAuthTime
        CUIDStore = status.CUIDStore
        CUID = status.CUID
        contentsServiceId = status.contentsServiceId
        this.status = status.status
        statusSource = status.statusSource
        errorType = status.errorType
        errorMessage = status.errorMessage

        IsTemporary = status.IsTemporary
    }


    fun saveToPref(context: Context): Boolean {
        // latest and byServerCache are stored as byLocalCache, so a reloaded snapshot reports a
        // local-cache origin. inTrial, none and byLocalCache are stored unchanged.
        val statusSourceAfter = if (arrayOf(StatusSourceTypes.byServerCache, StatusSourceTypes.latest).any { statusSource == it })
                StatusSourceTypes.byLocalCache
            else
                statusSource


        val statusJson = SerializeMembers(this, statusSourceAfter).let {
            Json.encodeToString(it)
        }
        SBAuthControlCore.saveStatusValue(context, "SBAuthStatus", statusJson)

        return true
    }



    companion object {
        fun initFromPref(context: Context): SBServiceStatus? {
            val statusJson = SBAuthControlCore.loadStatusValue(context, "SBAuthStatus")
                                                                            ?: return null
            // Decoded with the nonstrict JSON configuration. The members constructor then maps the
            // stored strings back to enums.
            val members =  JsonSerialize.nonstrict.decodeFromString<SerializeMembers>(statusJson)
            return SBServiceStatus(members)
        }
    }

    /**
     * Stored form of a status: enums as their name strings, dates through DateSerializer, and CUID
     * filled from CUIDStore.
     */
    @Serializable
    internal class SerializeMembers private constructor (
        val GUID: String,
        @Serializable(with = DateSerializer::class) val AuthTime: Date?,
        @Serializable(with = DateSerializer::class) val CacheExpirationTime: Date?,
        @Serializable(with = DateSerializer::class) val NextAuthTime: Date?,
        val CUID: String?,
        val ContentsServiceId: String,
        val Status: String,
        val StatusSource: String,
        val ErrorType: String,
        val ErrorMessage: String?,
        val IsTemporary: Boolean
    ) {
        /**
         * A non-null statusSourceOverride replaces the instance's statusSource in the stored form,
         * which is how saveToPref records byLocalCache.
         */
        constructor(status: SBServiceStatus, statusSourceOverride: StatusSourceTypes? = null) : this(

                status.GUID,
                status.authTime,
                status.cacheExpirationTime,
                status.nextAuthTime,
                status.CUIDStore,
                status.contentsServiceId,
                status.status.name,
                (statusSourceOverride ?: status.statusSource).name,
                status.errorType.name,
                status.errorMessage,

                status.IsTemporary
        )
    }

}
