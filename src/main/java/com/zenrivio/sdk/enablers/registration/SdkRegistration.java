/*
 * Declares the registration enabler. register takes a Bundle-backed request and a listener and
 * returns a RegistrationResultCode; the listener's callback receives an ApiResult.
 * RegistrationResultCode ties each outcome to an int code, and getRegistrationCode maps an int
 * back to a constant.
 */
package com.zenrivio.sdk.enablers.registration;

import android.os.Bundle;

import com.zenrivio.sdk.enablers.activation.SdkActivation;
import com.zenrivio.sdk.response.ApiResult;
import com.zenrivio.stp.enabler.Enabler;
import com.zenrivio.stp.inflater.Inflater;

/**
* Interface for Registration Commons Interface for All Registration Requests.
* 
*/
public interface SdkRegistration extends Enabler, Inflater.Parent<Object> {

    /**
     * Stp module identifier
     */
    public final static String NAME = "mfe:REGMngr";

    /**
     * Register Listener
     * 
     */
    public static interface UserRegistrationStatusListener {

        /**
         * Called when registration call complete
         * 
         * @param result
         */
        public void onUserRegistrationStatus(ApiResult result);
    }

    /**
     * Result Codes for Registration.
     */
    public enum RegistrationResultCode {
        /**
         * Codes 0 to 18 run in declaration order, and the last three jump to 1005, 1006 and 1007.
         */
        SUCCESS(0), ALREADY_REGISTERED(1), ERROR_PIN(2), ERROR_EMAIL(3),
        ERROR_MSISDN(4), ERROR_PASSWORD(5), ERROR_NETWORK(6),
        ERROR_TIMEOUT(7), ERROR_UNKNOWN(8), ERROR_FATAL(9),
        ACT_ALREADY_IN_PROGRESS(10), ERROR_MCC_MNC_BLOCK(11),
        ERROR_EXPORT_COMPLIANT(12), TABLET_NOT_SUPPORTED(13),
        ERROR_MULTIPELICENSE(14), ERROR_EULA_NOT_ACCEPTED(15),
        ERROR_INVALID_DATA(16), ERROR_PREVIOUS_CALL_RUNNING(17),
        ERROR_ALREADY_ACTIVATED(18), ERROR_ACCOUNT_DONT_EXIST(1005),
        ERROR_PHONENUM_ALREADY_EXIST(1006), ERROR_LICENSE_EXCEEDED(1007);

        private final int mValue;

        RegistrationResultCode(final int v) {
            mValue = v;
        }

        /**
         * ALREADY_REGISTERED reports the same code as SUCCESS, so callers comparing codes see 0
         * for both; every other constant reports its own value.
         */
        public final int getResultCode() {
            switch (this) {
                case ALREADY_REGISTERED:
                case SUCCESS:
                    return SUCCESS.mValue;
            }
            return mValue;
        }

        /**
         * Returns the constant's name, for example ERROR_PIN, since the enum does not override
         * toString.
         */
        public final String getResultCodeDesc() {

            return this.toString();
        }

        /**
         * Gets the corresponding Registration code.
         * 
         * @param code
         * @return the matching code, or ERROR_UNKNOWN if none matches
         */
        public static RegistrationResultCode getRegistrationCode(final int code) {
            // Scans in declaration order comparing getResultCode, so 0 yields SUCCESS as the first
            // match, and 1 yields ERROR_UNKNOWN because ALREADY_REGISTERED reports 0 rather than
            // 1.
            final RegistrationResultCode[] values = RegistrationResultCode.values();

            for (final RegistrationResultCode registrationResultCode : values) {
                if (registrationResultCode.getResultCode() == code) {
                    return registrationResultCode;
                }
            }
            // Any code that matches no constant, such as 999 or a negative number, falls back
            // here.
            return RegistrationResultCode.ERROR_UNKNOWN;
        }
    }

    /**
     * Registration request class
     */
    public static class RegistraitonRequest extends SdkActivation.QuickActivationRequest {

        /**
         * Instance of registration
         */
        public RegistraitonRequest() {
        }

        /**
         * Wrap the data into request.
         * 
         * @param data
         */
        public RegistraitonRequest(final Bundle data) {
            // Runs the parent constructor, which gives the request a new empty Bundle.
            this();
            if (data != null) {
                // The caller's Bundle is kept by reference, so later changes made through either
                // side show in both.
                mBundle = data;
            }
            else {
                // With null data the request keeps the fresh Bundle, which is emptied again here.
                mBundle.clear();
            }
        }

        /**
         * Extends the activation keys, so one registration bundle can also carry EULA_ACCEPTED and
         * EULA_ACCEPTED_UTC_TIME.
         */
        public static interface KEYS extends SdkActivation.QuickActivationRequest.QUICK_ACT_KEYS {
            final String SERIAL_KEY = "SERIAL_KEY";
            final String PIN = "PIN";
            final String EMAIL = "EMAIL";
            final String MSISDN = "MSISDN";
            final String PASSWORD = "PASSWORD";
            final String ACTIVATION_CODE = "ACTIVATION_CODE";
            final String ENCRYPTED_PRODUCT_KEY = "ENCRYPTED_PRODUCT_KEY";
            final String DECRYPTED_PRODUCT_KEY = "DECRYPTED_PRODUCT_KEY";
        }
    }

    /**
     * Used to Register.
     * 
     * @param request
     *            {@link RegistraitonRequest}.
     * @param listener
     *            Callback.
     * @return {@link RegistrationResultCode}.
     */
    RegistrationResultCode register(RegistraitonRequest request,
            UserRegistrationStatusListener listener);

    boolean isRegistered();

}
