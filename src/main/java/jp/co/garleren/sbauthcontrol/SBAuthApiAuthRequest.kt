/*
 * Builds the JSON body for an auth request. The constructor copies device and app fields from an
 * SBAuthControl instance, including its defaultTotalTimeout as timeout. The caller supplies cuid
 * and the auth, UI and flag options, and jsonString serializes the result.
 */
package jp.co.garleren.sbauthcontrol

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class SBAuthApiAuthRequest {
	enum class AuthTypes {
		auto,
		network,
		login
	}

	enum class UiTypes {
		default,
		touch,
		ios
	}

	val osType: String
	val osVersion: String
	val deviceName: String
	val appType: String
	val appVersion: String
	val guid: String
	val cuid: String?
	val authType: AuthTypes
	val uiType: UiTypes
	val timeout: Int
	val cacheIgnore: Boolean
	val wifiDisableGuideRequest: Boolean
	val lineAuthFlag: Boolean

	constructor(
		sbauthControl: SBAuthControl,
		cuid: String? = null,
		authType: AuthTypes = AuthTypes.auto,
		uiType: UiTypes = UiTypes.default,
		cacheIgnore: Boolean = false,
		wifiDisableGuideRequest: Boolean = false,
		lineAuthFlag: Boolean = false,
	) {
		osType = sbauthControl.osType
		osVersion = sbauthControl.osVersion
		deviceName = sbauthControl.deviceName
		appType = sbauthControl.appType
		appVersion = sbauthControl.appVersion
		guid = sbauthControl.deviceGuid
		this.cuid = cuid
		this.authType = authType
		this.uiType = uiType
		timeout = sbauthControl.defaultTotalTimeout
		this.cacheIgnore = cacheIgnore
		this.wifiDisableGuideRequest = wifiDisableGuideRequest
		this.lineAuthFlag = lineAuthFlag
	}


	/**
	 * Encodes again on every read. Enum fields are written by constant name, such as "auto" or
	 * "ios", and cuid is written as null when it was not given.
	 */
	val jsonString get() = Json.encodeToString<SBAuthApiAuthRequest>(this)
}
