/*
 * Builds the JSON body for an authentication-code request: the public constructor copies device
 * and app details from an SBAuthControl, and jsonString serializes the result.
 */
package jp.co.garleren.sbauthcontrol

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class SBAuthApiAuthCodeRequest private constructor(
    val osType: String,
    val osVersion: String,
    val deviceName: String,
    val appType: String,
    val appVersion: String,
    val guid: String,
    val cuid: String?,
    val authenticateCode: String,
) {
    /**
     * The primary constructor is private, so callers must use this one. Because cuid has a default
     * and authenticateCode follows it, authenticateCode has to be passed by name whenever cuid is
     * omitted.
     */
    constructor(
        sbauthControl: SBAuthControl, cuid : String? = null, authenticateCode: String
    ) : this  (
        osType = sbauthControl.osType,
        osVersion = sbauthControl.osVersion,
        deviceName = sbauthControl.deviceName,
        appType = sbauthControl.appType,
        appVersion = sbauthControl.appVersion,
        guid = sbauthControl.deviceGuid,
        cuid = cuid,
        authenticateCode = authenticateCode
    )

    /**
     * The string is rebuilt on every read. A null cuid is still written as null, because default
     * Json keeps explicit nulls.
     */
    val jsonString: String
        get() = Json.encodeToString(this)
}
