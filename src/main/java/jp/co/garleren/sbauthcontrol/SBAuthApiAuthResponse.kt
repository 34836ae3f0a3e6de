/*
 * Turns an authentication API JSON reply into an immutable response object, or builds one locally
 * for an error. The companion create decodes the text leniently into SerializeMembers, whose
 * defaults fill missing keys. The primary constructor then copies those values while adjusting the
 * cache expiry. Computed properties map the raw error code and member status onto the control
 * layer's enums and judge freshness from authTime.
 */
package jp.co.garleren.sbauthcontrol

import java.util.Date
import jp.co.garleren.sbauthcontrol.SBAuthControlCore.ErrorTypes
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

// 認証APIのレスポンス
@OptIn(ExperimentalSerializationApi::class)
internal class SBAuthApiAuthResponse {

    enum class MemberStatusTypes { notMember, member, serviceStop }

    // 順序を固定
    @Serializable
    data class SerializeMembers(
        val errorCode: String = "unknown",
        val errorMessage: String? = null,
        val cuid: String? = null,
        @Serializable(with = DateSerializer::class) val authTime: Date? = null,
        val contentsServiceId: String? = null,
        val memberStatus: MemberStatusTypes? = null,
        @Serializable(with = DateSerializer::class) val nextAuthTime: Date? = null,
        @Serializable(with = DateSerializer::class) val cacheExpirationTime: Date? = null,
        val authenticateUrl: String? = null,
        val redirectUri: String? = null,
        val wifiDisableGuideUrl: String? = null
    )

    // Members
    val errorCode: String
    val errorMessage: String?
    val cuid: String?
    val authTime: Date?
    val contentsServiceId: String?
    val memberStatus: MemberStatusTypes?
    val nextAuthTime: Date? // 次回認証日時
    val cacheExpirationTime: Date? // キャッシュTL
    val authenticateUrl: String?
    val redirectUri: String?
    val wifiDisableGuideUrl: String?

    // Compute
    val errorType: ErrorTypes
        get() {
            return try{
                // valueOf needs the exact constant name, so a code with no matching ErrorTypes
                // constant, including one in different letter case, throws and is reported as
                // unknown.
                ErrorTypes.valueOf(errorCode)
            }catch (exception: Exception){
                ErrorTypes.unknown
            }
        }

    val serviceStatus: SBServiceStatus.StatusTypes
        get() = when (memberStatus) {
            MemberStatusTypes.member -> SBServiceStatus.StatusTypes.member
            MemberStatusTypes.notMember -> SBServiceStatus.StatusTypes.notMember
            MemberStatusTypes.serviceStop -> SBServiceStatus.StatusTypes.serviceStop
            else -> SBServiceStatus.StatusTypes.unknown
        }

    constructor(members: SerializeMembers) {
        this.errorCode = members.errorCode
        this.errorMessage = members.errorMessage
        this.cuid = members.cuid
        this.authTime = members.authTime
        this.contentsServiceId = members.contentsServiceId
        this.memberStatus = members.memberStatus
        this.nextAuthTime = members.nextAuthTime
        // When both times are given, the cache expiry is never earlier than the next auth time: a
        // cache time of 10:00 with a next auth time of 10:30 stores 10:30, while 11:00 is kept. If
        // either is null, the received cache value is used.
        this.cacheExpirationTime = if(members.nextAuthTime != null && members.cacheExpirationTime != null && members.cacheExpirationTime.before(members.nextAuthTime)) members.nextAuthTime else members.cacheExpirationTime
        this.authenticateUrl = members.authenticateUrl
        this.redirectUri = members.redirectUri
        this.wifiDisableGuideUrl = members.wifiDisableGuideUrl
    }

    // エラーの場合の生成用, 結果のdateは現在日時
    constructor(errorType: ErrorTypes, errorMessage: String?){
        // errorCode holds the enum constant's name, so errorType reads back the same value.
        this.errorCode = errorType.toString()
        this.errorMessage = errorMessage
        this.cuid = null
        // Stamping the current time makes isLatestStatus true for this error response for ten
        // minutes.
        this.authTime = Date()
        this.contentsServiceId = null
        this.memberStatus = null
        this.nextAuthTime = null
        this.cacheExpirationTime = null
        this.authenticateUrl = null
        this.redirectUri = null
        this.wifiDisableGuideUrl = null
    }

    companion object {
        fun create(jsonString: String): SBAuthApiAuthResponse {
            val decoder = JsonSerialize.nonstrict
            return SBAuthApiAuthResponse(decoder.decodeFromString<SerializeMembers>(jsonString))
        }
    }

    val isLatestStatus: Boolean
        get() {
            // 結果のdateから10分以内なら最新と判断
            val time = authTime ?: return false
            // authTime must be at most 600,000 ms before now: nine minutes ago passes, eleven
            // fails, and a future time also passes.
            return time.time >= Date().time - 10 * 60 * 1000
        }

}
