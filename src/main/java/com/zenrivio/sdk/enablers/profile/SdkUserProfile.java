package com.zenrivio.sdk.enablers.profile;

import com.zenrivio.sdk.request.OperationRequest;
import com.zenrivio.sdk.response.ApiResult;
import com.zenrivio.stp.enabler.Enabler;
import com.zenrivio.stp.inflater.Inflater;

/**
 *
 * User Profile Manager Interface
 *
 */
public interface SdkUserProfile extends Enabler, Inflater.Parent<Object> {
    /**
     * Stp module identifier
     */
    public final static String NAME = "mfe:PROFMngr";

    /**
     * @return name of the module
     */
    public String getName();

    /**
     * Validates User pin.
     *
     * @param request
     *
     * @return {@link UP_STATUS}
     */
    public UP_STATUS validatePIN(final OperationRequest request);

    /**
     * Execute the user profile operation using the user profile request passed.
     *
     * @param request
     *            {@link OperationRequest} user profile request.
     * @param listener
     *            {@link UserProfileStatusListener} listener for callback.
     * @return {@link UP_STATUS}
     */
    public UP_STATUS executeOperation(final OperationRequest request,
            final UserProfileStatusListener listener);

    /**
     * Updates the user info.
     *
     * @param request
     *            {@link OperationRequest} user profile request.
     * @param listener
     *            {@link UserProfileStatusListener} listener for callback.
     * @return {@link UP_STATUS}
     */
    public UP_STATUS updateUserInfo(final OperationRequest request,
            final UserProfileStatusListener listener);

    /**
     * Validates for User's email.
     *
     * @param request
     *            {@link OperationRequest} user profile request.
     * @param listener
     * @return {@link UP_STATUS}
     */
    public UP_STATUS validateEmail(final OperationRequest request,
            final UserProfileStatusListener listener);

    /**
     * Validates for the User.
     *
     * @param request
     *            {@link OperationRequest} user profile request.
     * @param listener
     *            {@link UserProfileStatusListener} listener for callback.
     * @return {@link UP_STATUS}
     */
    public UP_STATUS validateUser(final OperationRequest request,
            final UserProfileStatusListener listener);

    /**
     * Send Forgot Password request to user.
     *
     * @param request
     * @param listener
     * @return {@link UP_STATUS}
     */
    public UP_STATUS sendForgotPassword(final OperationRequest request,
            final UserProfileStatusListener listener);

    /**
     * Listener for User Profile Operation Completions.
     */
    public interface UserProfileStatusListener {
        /**
         * Fired when the User Profile Operation is completed.
         *
         * @param request
         *            the request that was executed.
         * @param result
         *            the status of the operation.
         */
        public void onUserProfileCompletionStatus(
                final OperationRequest request,
                final UserProfileStatus result);
    }

    /**
     * Status Object to be returned on operation completion for UP modules.
     */
    public class UserProfileStatus extends ApiResult {

        /** Component that responded to the request. (OU response) */
        private static final String COMPONENT = "component";

        /**
         * Result Code
         */
        public static final int SUCCESS = 0;
        /**
         * ERROR_NONE has its own code, 1, and isSuccess does not count it as success.
         */
        public static final int ERROR_NONE = 1;
        public static final int FAILURE = 2;
        public static final int ERROR__NETWORK = 3;
        public static final int ERROR__UNKNOWN = 4;
        public static final int ACCOUNT_LOCKED = 5;

        /** When user / Account already exists. */
        public static final int ACCOUNT_OR_USER_EXIST = 100;

        /**
         * Constructor, initialize Result Bundle.
         *
         * @param comp_name
         *            String
         * @param result_code
         *            integer
         * @param resultMsg
         *            String
         */
        public UserProfileStatus(final String comp_name,
                final int result_code, final String resultMsg) {
            // The result bundle comes from ApiResult; the component name is stored beside the code
            // and message.
            super(result_code, resultMsg);
            mResultBundle.putString(COMPONENT, comp_name);
        }

        /**
         * @return String: component name that responded to the request.(OU
         *         response)
         */
        public String getComponentName() {
            // Returns null if the bundle holds no component entry.
            return mResultBundle.getString(COMPONENT);
        }

        /**
         * @return true, response status code is SUCCESS , false otherwise.
         */
        public boolean isSuccess() {
            // ACCOUNT_OR_USER_EXIST also counts as success, so callers must
            // check that method to tell it apart from a plain SUCCESS.
            return ((getResultCode() == SUCCESS) || isAccountOrUserExists());

        }

        /**
         * @return true, if account or user exists, false otherwise
         */
        public boolean isAccountOrUserExists() {
            return getResultCode() == ACCOUNT_OR_USER_EXIST;
        }

        /**
         * @return true, if account locked, false otherwise
         */
        public boolean isAccountLocked() {
            return getResultCode() == ACCOUNT_LOCKED;
        }
    }

    /**
     * Keys for OperationRequest data. These are lowercase, unlike the uppercase registration keys.
     */
    public static interface PROPERTIES {

        /**
         * User pin
         */
        public static final String PIN = "pin";
        /**
         * User email
         */
        public static final String EMAIL = "email";
        /**
         * password
         */
        public static final String PASSWORD = "password";
    }

    /**
     * Returned by the operation calls; INPROGRESS means the result arrives later through the
     * listener.
     */
    public enum UP_STATUS {

        /**
         * Success.
         */
        SUCCESS,

        /**
         * In progress.
         */
        INPROGRESS,

        /**
         * Wrong Email Input.
         */
        WRONG_EMAIL_INPUT,

        /**
         * Wrong Pin Input.
         */
        WRONG_PIN_INPUT,

        /**
         * Wrong PIN format.
         */
        FORMAT_PIN_ERROR,


        /**
         * Wrong Email format.
         */
        FORMAT_EMAIL_ERROR,
        /**
         * Invalid.
         */
        INVALID,

        /**
         * Not Activated.
         */
        NOT_ACTIVATED

    }
}
