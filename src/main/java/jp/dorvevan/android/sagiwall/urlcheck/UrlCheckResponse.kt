package jp.dorvevan.android.sagiwall.urlcheck

import java.io.Serializable
import jp.dorvevan.android.sagiwall.urlcheck.common.Logger
import org.json.JSONObject

/**
 * Answer of the URL-check API (urlCheck): the verdict on one URL. Serializable, as the alert screen
 * receives it in its arguments.
 */
class UrlCheckResponse : BaseStatusInfo, Serializable {
	@JvmField
	var siteType: SiteTypes = SiteTypes.unknown
	@JvmField
	var DecisionSrcType: DecisionSrcTypes? = null
	@JvmField
	var SiteCategory: String? = null
	@JvmField
	var SiteCategoryCaption: String? = null
	@JvmField
	var SiteCategoryDescription: String? = null
	private var pendingSrc: String = ""
	private var resultWaitTime: Long = 0

	val decisionSrcText: String?
		get() = DecisionSrcType?.name

	constructor() : super()

	constructor(json: JSONObject?) : super(json) {
		if (json == null) return
		siteType = enumValueOrNull<SiteTypes>(json.optString(Key_SiteType)) ?: SiteTypes.unknown
		DecisionSrcType = enumValueOrNull<DecisionSrcTypes>(json.optString(Key_DecisionSrc))
		SiteCategory = json.optString(Key_SiteCategory).ifEmpty { null }
		SiteCategoryCaption = json.optString(Key_SiteCategoryCaption).ifEmpty { null }
		SiteCategoryDescription = json.optString(Key_SiteCategoryDescription).ifEmpty { null }
		pendingSrc = json.optString(Key_PendingSrc)
		resultWaitTime = json.optLong(Key_ResultWaitTime)
		if (json.has(Key_SiteType) && siteType == SiteTypes.unknown) {
			Logger.log("UrlCheckResponseのsiteTypeが不明です")
		}
	}

	/** Which check the server is still running while the status is pending. */
	fun getPendingSrc(): String = pendingSrc

	/** Milliseconds the server asks to wait before polling a pending result. */
	fun getResultWaitTime(): Long = resultWaitTime

	companion object {
		private const val serialVersionUID = 1L

		const val Key_SiteType = "siteType"
		const val Key_DecisionSrc = "decisionSrc"
		const val Key_SiteCategory = "siteCategory"
		const val Key_SiteCategoryCaption = "siteCategoryCaption"
		const val Key_SiteCategoryDescription = "siteCategoryDescription"
		const val Key_PendingSrc = "pendingSrc"
		const val Key_ResultWaitTime = "resultWaitTime"

		private inline fun <reified T : Enum<T>> enumValueOrNull(name: String): T? =
			enumValues<T>().firstOrNull { it.name == name }
	}
}
