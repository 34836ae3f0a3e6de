/*
 * Holds one license record (type, status, payment, expiry, seller, product, key and
 * content-service id) with companion helpers that build, restore and persist it. initSimple builds
 * a record from enums, picking the service id from screen width and the seller from the license
 * type. saveToJson and createFromJson round-trip the fields through JSONObject, mapping enum names
 * back with fallbacks. saveToPref writes that JSON to the certification store on a shared IO scope
 * without waiting, while initFromPref blocks the caller until the stored string is read and
 * parsed.
 */
package jp.norvemex.license

import android.content.Context

import java.util.Date

import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.certification.CertificationData
import jp.norvemex.license.data.LicenseTypes
import jp.norvemex.license.data.PaymentTypes
import jp.norvemex.license.data.SellerTypes
import jp.norvemex.license.data.StatusTypes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.json.JSONObject

open class LicenseInfo(
    val licenseType: LicenseTypes,
    open val statusType: StatusTypes = StatusTypes.unknown,
    open val paymentType: PaymentTypes = PaymentTypes.unknown,
    open val expirationDate: Date? = null,
    open val sellerId: String? = "None",
    open val productId: String? = null,
    open val licenseKey: String? = null,
    open val contentsServiceId: String
) {
    companion object {
        /**
         * One Job is the parent of every save launched through scope, so cancelling it also
         * cancels any saves still pending.
         */
        val job = Job()
        val scope = CoroutineScope(Dispatchers.IO + job)



        fun initSimple(context: Context, licenseType: LicenseTypes, statusType: StatusTypes, paymentType: PaymentTypes): LicenseInfo {
            var serviceId = IN_APP_CONTENTSERVICE_ID_SMARTPHONE
            // isTablet uses a 600dp cut-off: a smallest width of 411 keeps "1000", and 600 or more
            // switches to "2000".
            if(isTablet(context)) {
                serviceId = IN_APP_CONTENTSERVICE_ID_TABLET
            }
            val sellerId = licenseTypeToSellerId(licenseType)
            // License types other than carrier and inapp have no seller, so the constructor
            // default "None" is kept.
            if(sellerId == null) {
                return LicenseInfo(licenseType, statusType, paymentType, contentsServiceId = serviceId)
            }
            return LicenseInfo(licenseType, statusType, paymentType,
                               sellerId = sellerId.name,
                               contentsServiceId = serviceId)
        }

        fun initFromPref(context: Context, prefKey: String): LicenseInfo? {
            // runBlocking holds the calling thread until the store read and parse finish, so the
            // caller gets the result directly.
            return runBlocking {
                val pref = CertificationData(DataStoreRepositoryImpl(context))
                // Returns null when nothing is stored under prefKey; malformed stored text makes
                // JSONObject throw instead.
                val storeValue = pref.loadStatusValue(prefKey) ?: return@runBlocking null
                val jsonObj = JSONObject(storeValue)
                return@runBlocking createFromJson(jsonObj)
            }
        }

        // Load saved object from JSON
        fun createFromJson(json: JSONObject): LicenseInfo? {
            val licenseType = json.optString("licenseType") ?: return null
            val statusType = json.optString("statusType")
            val paymentType = json.optString("paymentType")
            val expiration = json.optLong("expirationDate")

            // Normalize back to enums, falling back to defaults when no name matches
            var licType: LicenseTypes = licenseTypeFromName(licenseType)
            var statType: StatusTypes = statusTypeFromName(statusType)
            var payType: PaymentTypes = paymentTypeFromName(paymentType)
            // saveToJson writes 0 for a missing expiry, so a value of 0 or less maps back to null.
            val expireDate = if(expiration > 0) Date(expiration) else null
            val sellerId = json.optString("sellerId", "None")
            // JSONObject.put drops keys with null values, so a missing productId or licenseKey
            // reads back as "" and is turned into null here.
            var productId = json.optString("productId")
            if(productId == "") productId = null
            var licenseKey = json.optString("licenseKey")
            if(licenseKey == "") licenseKey = null
            var contentsServiceId = json.optString("contentsServiceId")
            if(contentsServiceId == "") contentsServiceId = ""

            return LicenseInfo(licType, statType, payType, expireDate, sellerId, productId, licenseKey, contentsServiceId)
        }

        /**
         * valueOf throws for names that match no constant, so the catch turns that, and also "" or
         * null, into the fallback. For example, "foo" gives none.
         */
        fun licenseTypeFromName(name: String?): LicenseTypes {
            val lt = name?.let {
                try {
                    LicenseTypes.valueOf(name)
                } catch (e: Exception) {
                    null
                }
            }
            return lt ?: LicenseTypes.none
        }

        fun statusTypeFromName(name: String?): StatusTypes {
            val st = name?.let {
                try {
                    StatusTypes.valueOf(name)
                } catch (e: Exception) {
                    null
                }
            }
            return st ?: StatusTypes.unknown
        }

        fun paymentTypeFromName(name: String?): PaymentTypes {
            val pt = name?.let {
                try {
                    PaymentTypes.valueOf(name)
                } catch (e: Exception) {
                    null
                }
            }
            return pt ?: PaymentTypes.unknown
        }

        fun licenseTypeToSellerId(licenseType: LicenseTypes): SellerTypes? {
            return when(licenseType) {
                LicenseTypes.carrier -> SellerTypes.SBAuth
                LicenseTypes.inapp   -> SellerTypes.InApp
                else                 -> null
            }
        }

        val IN_APP_CONTENTSERVICE_ID_SMARTPHONE = "1000"
        val IN_APP_CONTENTSERVICE_ID_TABLET = "2000"
        fun isTablet(context: Context): Boolean {
            // smallestScreenWidthDp is the same in portrait and landscape, so the result does not
            // change on rotation.
            return context.resources.configuration.smallestScreenWidthDp >= 600
        }
    }

    open fun isAuthorized(): Boolean {
        return statusType == StatusTypes.authorized
    }

    /**
     * All eight fields must match; != compares by equals, so two expiry Dates match when their
     * millisecond times are equal.
     */
    open fun isEqualLicense(refLicenseInfo: LicenseInfo): Boolean {
        if(this.licenseType != refLicenseInfo.licenseType) return false
        if(this.statusType != refLicenseInfo.statusType) return false
        if(this.paymentType != refLicenseInfo.paymentType) return false
        if(this.expirationDate != refLicenseInfo.expirationDate) return false
        if(this.sellerId != refLicenseInfo.sellerId) return false
        if(this.productId != refLicenseInfo.productId) return false
        if(this.licenseKey != refLicenseInfo.licenseKey) return false
        if(this.contentsServiceId != refLicenseInfo.contentsServiceId) return false
        return true
    }

    // Serialize the object to JSON
    open fun saveToJson(): JSONObject {
        val jsonObj = JSONObject()
        // createFromJson does not read the "class" key and always rebuilds a base LicenseInfo.
        jsonObj.put("class", this.javaClass.simpleName)
        jsonObj.put("licenseType", licenseType)
        jsonObj.put("statusType", statusType)
        jsonObj.put("paymentType", paymentType)
        // A null expiry is stored as 0, which createFromJson turns back into null.
        jsonObj.put("expirationDate", expirationDate?.time ?: 0L)
        jsonObj.put("sellerId", sellerId)
        jsonObj.put("productId", productId)
        jsonObj.put("licenseKey", licenseKey)
        jsonObj.put("contentsServiceId", contentsServiceId)
        return jsonObj
    }

    // Save to the certification data store in the background
    fun saveToPref(context: Context, prefKey: String = "license_last_license_info"): Boolean {
        // launch returns at once, so true is returned before the write runs and does not report
        // whether the write succeeded.
        scope.launch {
            val jsonObj = saveToJson()
            val jsonStr = jsonObj.toString()
            val pref = CertificationData(DataStoreRepositoryImpl(context))
            pref.saveStatusValue(context, prefKey, jsonStr)
        }
        return true
    }
}
