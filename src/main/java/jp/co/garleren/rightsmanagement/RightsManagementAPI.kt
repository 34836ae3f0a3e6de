/*
 * Turns an asynchronous subscriber authentication into a blocking license check that reports an
 * integer result code plus a detail code. The static licenseCheckWithResult builds a new instance,
 * runs licenseCheck and copies the result code, detail code and signup URL into a Bundle.
 * licenseCheck checks its input and availability, starts authenticate, and blocks the calling
 * thread on a CountDownLatch until the callback maps the outcome through convertSBAuthResult. The
 * outcome is kept in _detailCode and _bundle, so lastError and bundle describe the latest
 * licenseCheck on that instance. After release, later checks on the instance fail with
 * RM_ERR_NOTAVAILABLE.
 */
package jp.co.garleren.rightsmanagement

import android.app.Activity
import android.content.Context
import android.os.Bundle
import java.util.concurrent.CountDownLatch
import jp.co.garleren.sbauthcontrol.SBAuthControl
import jp.co.garleren.sbauthcontrol.SBAuthControlCore
import jp.co.garleren.sbauthcontrol.SBServiceStatus

class RightsManagementAPI(val context: Context) {
    companion object {
        const val AppType = "MMS-AND"
        const val VERSION = "V3"

        /**
         * RM_OK and RM_NG are the only result codes. Detail codes fall into three ranges: RM_RES_
         * values from 0 to 17, RM_ERR_ values from -2 to -4096, and RM_CLI_ values near
         * -1073741824.
         */
        const val RM_OK = 0
        const val RM_NG = -1

        const val RM_ERR_NOTAVAILABLE = -2
        const val RM_ERR_PARAMETER = -16
        const val RM_ERR_UIREQUIRED = -32
        const val RM_ERR_SERVERBUSY = -48

        const val RM_ERR_UNKNOWN = -4096

        const val RM_RES_OK = 0
        const val RM_RES_EXPIRES = 1
        const val RM_RES_EXPIRED = 2
        const val RM_RES_INVALIDGUID = 3
        const val RM_RES_NOLICENSE = 4
        const val RM_RES_OUTOFSERVICE = 5
        const val RM_RES_INVALIDPARAM = 6
        const val RM_RES_SYSTEMERR = 7
        const val RM_RES_MAINTENANCE = 8
        const val RM_RES_DUPLICATELICENSE = 11
        const val RM_RES_LICENSEUPDATED = 12
        const val RM_RES_INVALIDVERSION = 13
        const val RM_RES_LICENSETRANSFERED = 17

        const val NO_ERROR = 0
        const val RM_CLI_LICENSECANCELLED = -1073741823
        const val RM_CLI_NORESPONSE = -1073741822
        const val RM_CLI_INVALIDRESPONSE = -1073741821
        const val RM_CLI_NONETWORK = -1073741568
        const val RM_CLI_NO3GPPRECEPTION = -1073741567
        const val RM_CLI_NOSIMCARD = -1073741566
        const val RM_CLI_UNSUPPORTEDDEVICE = -1073741552
        const val RM_CLI_PERMISSION = -1073741312

        const val KEY_SIGNUP_URL = "signupUrl"
        const val KEY_RESULT_CODE = "resultCode"
        const val KEY_LICENSE_KEY = "licenseKey"
        const val KEY_PRODUCT_ID = "productId"
        const val KEY_DETAIL_CODE = "detailCode"

        /**
         * Shared by every instance: each licenseCheck passes ApiBaseUrl to the SBAuthControl
         * constructor unchanged, including when it is null.
         */
        @JvmField
        var ApiBaseUrl : String? = null
        /**
         * The options bits of this value form the base flags for every authenticate call, and
         * autoGrant may OR in ServerBusyAutoGrant.
         */
        @JvmField
        var DefaultAuthOptions = SBAuthControlCore.AuthOptions.Default

        @JvmStatic
        @Throws(InterruptedException::class)
        fun licenseCheckWithResult(context: Context, licenseKey: String?, productId: String?): Bundle {
            // Uses the default autoGrant of true, so ServerBusyAutoGrant is added to the options.
            return licenseCheckWithResult(context, licenseKey, productId,true)
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun licenseCheckWithResult(context: Context, licenseKey: String?, productId: String?, autoGrant: Boolean): Bundle {
            // Each call uses a new instance, so no error code or bundle carries over from an
            // earlier check.
            val rm = createInstance(context)
            val resultBundle = Bundle()
            val resultCode: Int
            var detailCode: Int
            if (rm.lastError == NO_ERROR) {
                resultCode = rm.licenseCheck(licenseKey,productId,autoGrant)
                // Read after licenseCheck returns, because licenseCheck writes the detail code
                // into _detailCode on every return path.
                detailCode = rm.lastError
            } else {
                resultCode = RM_NG
                detailCode = rm.lastError
            }
            resultBundle.putInt(KEY_RESULT_CODE,resultCode)
            resultBundle.putInt(KEY_DETAIL_CODE,detailCode)
            // bundle returns a copy or null, and licenseCheck sets _bundle before each return, so
            // the signup URL is normally present. It may be an empty string.
            val b = rm.bundle
            if (b != null) {
                resultBundle.putString(KEY_SIGNUP_URL,b.getString(KEY_SIGNUP_URL))
            }
            return resultBundle
        }

        @JvmStatic
        fun createInstance(context: Context) = RightsManagementAPI(context)

    }

    @Suppress("MemberVisibilityCanBePrivate")
    enum class ResultCodes(val resultCode: Int) {
        RM_OK(RightsManagementAPI.RM_OK), RM_NG(RightsManagementAPI.RM_NG);
        companion object {
            /**
             * Overloads the enum's String-based valueOf. It returns null for a null argument or
             * for any code not listed.
             */
            fun valueOf(integer: Int?): ResultCodes? {
                if(integer == null) return null
                return values().firstOrNull { it.resultCode == integer }
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    enum class DetailCodes(val detailCode: Int) {
        RM_RES_OK(RightsManagementAPI.RM_RES_OK),
        RM_RES_EXPIRES(RightsManagementAPI.RM_RES_EXPIRES),
        RM_RES_EXPIRED(RightsManagementAPI.RM_RES_EXPIRED),
        RM_RES_INVALIDGUID(RightsManagementAPI.RM_RES_INVALIDGUID),
        RM_RES_NOLICENSE(RightsManagementAPI.RM_RES_NOLICENSE),
        RM_RES_OUTOFSERVICE(RightsManagementAPI.RM_RES_OUTOFSERVICE),
        RM_RES_INVALIDPARAM(RightsManagementAPI.RM_RES_INVALIDPARAM),
        RM_RES_SYSTEMERR(RightsManagementAPI.RM_RES_SYSTEMERR),
        RM_RES_MAINTENANCE(RightsManagementAPI.RM_RES_MAINTENANCE),
        RM_RES_DUPLICATELICENSE(RightsManagementAPI.RM_RES_DUPLICATELICENSE),
        RM_RES_LICENSEUPDATED(RightsManagementAPI.RM_RES_LICENSEUPDATED),
        RM_RES_INVALIDVERSION(RightsManagementAPI.RM_RES_INVALIDVERSION),
        RM_RES_LICENSETRANSFERED(RightsManagementAPI.RM_RES_LICENSETRANSFERED),
        NO_ERROR(RightsManagementAPI.NO_ERROR),
        RM_CLI_LICENSECANCELLED(RightsManagementAPI.RM_CLI_LICENSECANCELLED),
        RM_CLI_NORESPONSE(RightsManagementAPI.RM_CLI_NORESPONSE),
        RM_CLI_INVALIDRESPONSE(RightsManagementAPI.RM_CLI_INVALIDRESPONSE),
        RM_CLI_NONETWORK(RightsManagementAPI.RM_CLI_NONETWORK),
        RM_CLI_NO3GPPRECEPTION(RightsManagementAPI.RM_CLI_NO3GPPRECEPTION),
        RM_CLI_NOSIMCARD(RightsManagementAPI.RM_CLI_NOSIMCARD),
        RM_CLI_UNSUPPORTEDDEVICE(RightsManagementAPI.RM_CLI_UNSUPPORTEDDEVICE),
        RM_CLI_PERMISSION(RightsManagementAPI.RM_CLI_PERMISSION),
        RM_ERR_NOTAVAILABLE(RightsManagementAPI.RM_ERR_NOTAVAILABLE),
        RM_ERR_PARAMETER(RightsManagementAPI.RM_ERR_PARAMETER),
        RM_ERR_UIREQUIRED(RightsManagementAPI.RM_ERR_UIREQUIRED),
        RM_ERR_SERVERBUSY(RightsManagementAPI.RM_ERR_SERVERBUSY),
        RM_ERR_UNKNOWN(RightsManagementAPI.RM_ERR_UNKNOWN);

        companion object {
            /**
             * Searches in declaration order, so it returns the first match.
             */
            fun valueOf(integer: Int?): DetailCodes? {
                if(integer == null) return null
                // NO_ERROR and RM_RES_OK are both 0, so valueOf(0) returns RM_RES_OK, never
                // NO_ERROR.
                return values().firstOrNull { it.detailCode == integer }
            }
        }
    }

    /**
     * Cleared by release and checked in licenseCheck before any authentication starts. Nothing
     * shown sets it back to true.
     */
    internal var _available = true
    /**
     * Starts at 0 (NO_ERROR). Only licenseCheck changes it, either directly or from the
     * authentication callback.
     */
    internal var _detailCode = 0
    val lastError : Int
        get() = _detailCode
    /**
     * Both getters return null on every call.
     */
    val lastLicenseKey : String?
        get() = null
    val resultProductId : String?
        get() = null
    internal var _bundle: Bundle? = null
    /**
     * The copy keeps callers from changing the stored bundle.
     */
    val bundle : Bundle?
        get() = _bundle?.let { Bundle(it) }

    /**
     * Maps an authentication outcome to a result code, a detail code and a signup URL. Every
     * branch shown returns null for the URL. A null status after success falls into the else
     * branch and gives RM_ERR_UNKNOWN. serverMaintenance is the only failure mapped to RM_OK,
     * paired with RM_RES_MAINTENANCE (8), so callers cannot read success from the detail code
     * alone.
     */
    fun convertSBAuthResult(errorType: SBAuthControlCore.ErrorTypes, status: SBServiceStatus?) : Triple<ResultCodes, DetailCodes, String?> {
        when(errorType) {
            SBAuthControlCore.ErrorTypes.succeeded -> {
                when(status?.status) {
                    SBServiceStatus.StatusTypes.member -> return Triple(ResultCodes.RM_OK, DetailCodes.NO_ERROR, null)
                    SBServiceStatus.StatusTypes.notMember -> return Triple(ResultCodes.RM_NG, DetailCodes.RM_RES_NOLICENSE, null)
                    SBServiceStatus.StatusTypes.serviceStop -> return Triple(ResultCodes.RM_NG, DetailCodes.RM_RES_OUTOFSERVICE, null)
                    else -> return Triple(ResultCodes.RM_NG, DetailCodes.RM_ERR_UNKNOWN, null)
                }
            }
            SBAuthControlCore.ErrorTypes.canceledByApp, SBAuthControlCore.ErrorTypes.canceledByUser, SBAuthControlCore.ErrorTypes.loginUiCanceled ->
                return Triple(ResultCodes.RM_NG, DetailCodes.RM_CLI_LICENSECANCELLED, null)
            SBAuthControlCore.ErrorTypes.loginRequired ->
                return Triple(ResultCodes.RM_NG, DetailCodes.RM_ERR_UIREQUIRED, null)
            SBAuthControlCore.ErrorTypes.networkError, SBAuthControlCore.ErrorTypes.serverError, SBAuthControlCore.ErrorTypes.networkUnavailable ->
                return Triple(ResultCodes.RM_NG, DetailCodes.RM_CLI_NONETWORK, null)
            SBAuthControlCore.ErrorTypes.mobileNetworkUnavailable ->
                return Triple(ResultCodes.RM_NG, DetailCodes.RM_CLI_NO3GPPRECEPTION, null)
            SBAuthControlCore.ErrorTypes.operationAborted ->
                return Triple(ResultCodes.RM_NG, DetailCodes.RM_ERR_PARAMETER, null)
            SBAuthControlCore.ErrorTypes.serverMaintenance ->
                return Triple(ResultCodes.RM_OK, DetailCodes.RM_RES_MAINTENANCE, null)
            SBAuthControlCore.ErrorTypes.serverBusy ->
                return Triple(ResultCodes.RM_NG, DetailCodes.RM_ERR_SERVERBUSY, null)
            else -> return Triple(ResultCodes.RM_NG,DetailCodes.RM_ERR_UNKNOWN, null)
        }
    }

    @Throws(InterruptedException::class)
    fun licenseCheck(licenseKey: String?, productId: String?): Int {
        // Defaults autoGrant to true, the same as the static wrapper.
        return licenseCheck(licenseKey,productId,true)
    }

    @Throws(InterruptedException::class)
    fun licenseCheck(licenseKey: String?, productId: String?, autoGrant: Boolean): Int {
        val retBundle = Bundle()
        var resultCode = ResultCodes.RM_NG
        var signupUrl = ""
        var result: Int

        // Runs before input validation, so even a call that fails the parameter check cancels any
        // active authentication UI.
        SBAuthControl.cancelActiveUI(context)

        val code: DetailCodes
        // A null or empty productId ends the call at once without authenticating. It returns RM_NG
        // with detail RM_ERR_PARAMETER (-16) and a bundle whose signup URL is "".
        if (productId.isNullOrEmpty()) {
            retBundle.putString(KEY_SIGNUP_URL,"")
            this._bundle = retBundle
            code = DetailCodes.RM_ERR_PARAMETER
            result = RM_NG
            _detailCode = code.detailCode
            return result
        }

        // Once release has been called, the call returns RM_NG with RM_ERR_NOTAVAILABLE (-2) and
        // never contacts the auth client.
        if (!_available) {
            retBundle.putString(KEY_SIGNUP_URL,"")
            this._bundle = retBundle
            code = DetailCodes.RM_ERR_NOTAVAILABLE
            result = RM_NG
            _detailCode = code.detailCode
            return result
        }

        // Count of 1: a single countDown from the callback releases the await below.
        val latch = CountDownLatch(1)
        val auth = SBAuthControl(context,AppType,productId,ApiBaseUrl)

        // Example: with autoGrant false, only DefaultAuthOptions.options is sent, because the or
        // adds 0.
        val options = DefaultAuthOptions.options or
                if(autoGrant) SBAuthControlCore.AuthOptions.ServerBusyAutoGrant.options else 0

        // Clears any detail code left from an earlier call on this instance before the callback
        // writes the new one.
        _detailCode = 0
        // A Context that is not an Activity is passed as null.
        auth.authenticate(context as? Activity, options, null) {
            errorType, serviceStatus ->
                val (resultCodeValue, detailCodeValue, signupUrlValue) = convertSBAuthResult(errorType,serviceStatus)
                resultCode = resultCodeValue
                // Written from inside the callback. await provides the happens-before edge that
                // makes this write, resultCode and signupUrl visible to the waiting thread.
                _detailCode = detailCodeValue.detailCode
                signupUrl = signupUrlValue ?: ""
                // Must run on every callback path. Otherwise await blocks indefinitely, or throws
                // InterruptedException if the waiting thread is interrupted.
                latch.countDown()
        }
        // Block until the authentication callback has delivered its result
        latch.await()
        // signupUrl is "" unless the mapping supplied a value.
        retBundle.putString(KEY_SIGNUP_URL,signupUrl)
        this._bundle = retBundle
        return resultCode.resultCode
    }

    /**
     * Affects only this instance: it makes later licenseCheck calls return RM_ERR_NOTAVAILABLE.
     */
    fun release() {
        _available = false
    }
}
