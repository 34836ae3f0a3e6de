package com.zenrivio.sdk.enablers.activation;

import android.os.Bundle;

import com.zenrivio.sdk.enablers.STATUS;
import com.zenrivio.stp.enabler.Enabler;
import com.zenrivio.stp.inflater.Inflater;

/**
*
* Activation Manager Interface
*
*/
public interface SdkActivation extends Enabler, Inflater.Parent<Object> {
    /**
     * Stp module identifier
     */
    public final static String NAME = "mfe:QAMMngr";

    /**
     * Starts the activation with the given request.
     *
     * @param request
     * @return {@link STATUS} of the activation
     */
    public STATUS activate(final QuickActivationRequest request);

    /**
     * Add listener
     *
     * @param listener
     */
    public void addListener(final QuickActivationListener listener);

    /**
     * Remove listener
     *
     * @param listener
     */
    public void removeListener(final QuickActivationListener listener);

    /**
     * listener for activation
     */
    public static interface QuickActivationListener {

        /**
         * call when QAM activation completed, may be success or failure
         *
         * @param status
         */
        public void onQuickActivationCompleted(
                final QuickActivationRequest request, final STATUS status);
    }

    /**
     * Activation request class
     */
    public static class QuickActivationRequest {
        /**
         * Protected and not final so subclasses can replace the bundle with caller data.
         */
        protected Bundle mBundle;


        /**
         * Starts with an empty bundle so the getters return their defaults until values are set.
         */
        public QuickActivationRequest() {
            mBundle = new Bundle();
        }

        /**
         * basic keys for all quick registration request
         */
        public static interface QUICK_ACT_KEYS {
            /**
             * Indicates user has accepted eula.
             * TRUE if user has accepted eula.
             * FALSE is user has not accepted eula.
             */
            final String EULA_ACCEPTED = "EULA_ACCEPTED";
            /**
             * Indicates the utc time, when eula was accepted.
             * This parameter is valid only when eula is accepted,
             */
            final String EULA_ACCEPTED_UTC_TIME = "EULA_ACCEPTED_UTC_TIME";
        }

        /**
         * set EULA_ACCEPTED
         *
         * @param isEULAAccepted
         */
        public void setEulaAccepted(final boolean isEULAAccepted) {
            mBundle.putBoolean(QUICK_ACT_KEYS.EULA_ACCEPTED, isEULAAccepted);
        }

        /**
         * is EULA accepted
         *
         * @return true if the EULA was accepted, false otherwise
         */
        public boolean isEulaAccepted() {
            // An unset key reads as false, so a new request is treated as EULA not accepted.
            return mBundle.getBoolean(QUICK_ACT_KEYS.EULA_ACCEPTED, false);
        }

        /**
         * @param eulaAcceptedTime
         */
        public void setEulaAcceptedTime(final long eulaAcceptedTime) {
            mBundle.putLong(QUICK_ACT_KEYS.EULA_ACCEPTED_UTC_TIME,
                    eulaAcceptedTime);
        }

        /**
         * @return the utc time when the EULA was accepted, 0 if not set
         */
        public long getEulaAcceptedTime() {
            // Returns 0 when no time was set, so 0 cannot be told apart from an unset time.
            return mBundle.getLong(QUICK_ACT_KEYS.EULA_ACCEPTED_UTC_TIME, 0);
        }

        /**
         * Gets the bundle data
         *
         * @return the request bundle
         */
        public Bundle getBundle() {
            // Returns the live bundle, not a copy, so changes made through it change this request.
            return mBundle;
        }

    }

    /**
     * Gets the activation details
     *
     * @return {@link QuickActivationRequest}
     */
    public QuickActivationRequest getActivationDetails();

    /**
     * To check user/device is activate.
     *
     * @return true if activated else false
     */
    public boolean isActivated();

}
