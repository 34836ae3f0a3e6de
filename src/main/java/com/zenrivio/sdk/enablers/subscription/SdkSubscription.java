package com.zenrivio.sdk.enablers.subscription;

import android.os.Bundle;

import com.zenrivio.sdk.request.OperationRequest;
import com.zenrivio.sdk.response.ApiResult;
import com.zenrivio.stp.enabler.Enabler;
import com.zenrivio.stp.inflater.Inflater;
import com.zenrivio.stp.prop.SDKProperty;

import java.util.List;

/**
 * This is the primary interface for the product to retrieve subscription information such
 * as expire date and change subscription related info like registration and license key.
 * Subscription change listeners can also be registered with this interface to handle
 * subscription change events.
 */
@SuppressWarnings({"squid:S1610", "common-java_AvoidMethodWithOverrideAnnotation_3"})
public interface SdkSubscription extends Enabler, Inflater.Parent<Object> {
    // Key under which this enabler is identified; changing it breaks lookups by name.
    String NAME = "mfe:SUBMngrV2";

    /**
     * @return the name of subscription enabler.
     *
     */
    public String getName();

    /**
     *
     * This is the callback for operation completion notification.
     *
     */
    public interface OperationListener {
        /**
         * Triggered when the operation completes.
         * @param request The corresponding request object.
         * @param status  The operation status.
         */
        void onOperationCompleted(OperationRequest request, OperationStatus status);
    }

    /**
     * Status of an operation, used to let the consuming component know the result of the operation.
     */
    public class OperationStatus extends ApiResult {

        /**
         * NONE and FAILURE share the small-number range with the error codes; SUCCESS is
         * deliberately far away at 1000.
         */
        public static final int NONE = 1;
        /**
         * A generic failure code; unlike the ERROR__ codes it carries no specific cause.
         */
        public static final int FAILURE = 2;

        /**
         * use it to know that network is not available
         * @see OperationStatus#getResultMessage
         * @see #ERROR_ACCOUNT_LOCKED
         * @see #LICENSE_EXCEEDED
         */
        public static final int ERROR__NETWORK = 3;

        /**
         * use ERROR__UNKNOWN to notify a status the consuming component doesn't support
         * @see #ERROR_ACCOUNT_LOCKED
         * @see #LICENSE_EXCEEDED
         * @see #ERROR__NETWORK
         */
        public static final int ERROR__UNKNOWN = 4;

        /**
         * Use this error to indicate that the account is locked.
         * @see #ERROR__UNKNOWN
         * @see #ERROR__NETWORK
         * @see #LICENSE_EXCEEDED
         * @see #SUCCESS
         */
        public static final int ERROR_ACCOUNT_LOCKED = 5;

        /**
         * Use this error to indicate operation was successful.
         * @see #ERROR_ACCOUNT_LOCKED
         * @see #LICENSE_EXCEEDED
         * @see #ERROR__NETWORK
         */
        public static final int SUCCESS = 1000;

        /**
         * Use this error to indicate that the account does not exist.
         */
        public static final int ACCOUNT_DONT_EXIST = 1005;

        /**
         * Use this error to indicate that the phone number already exists.
         */
        public static final int PHONENUM_ALREADY_EXIST = 1006;

        /**
         * Use this error to indicate that the license limit is exceeded.
         */
        public static final int LICENSE_EXCEEDED = 1007;


        /**
         * Constructor
         * @param bundle A bundle to be communicated to listener
         */
        public OperationStatus(Bundle bundle) {
            // The result code and message are read back from the bundle by the base class.
            super(bundle);
        }

        /**
         *  This can be used to notify response codes and message to consuming component
         * @param resultCode Result code in integer
         * @param message Result message
         */
        public OperationStatus(int resultCode, String message) {
            // Any code may be passed here; only 1000 counts as success in isSuccess().
            super(resultCode, message);
        }

        /**
         * Check to make sure operation is successful or not.
         * @return true if the operation returned success.
         */
        public boolean isSuccess() {
            // Success is an exact match on 1000, so NONE (1) and every other code, including
            // unknown ones, report false.
            return (SUCCESS == getResultCode());
        }
    }

    /**
     *
     *  The property interface for this subscription component. It can
     * include information about registration, license key or other things.
     *
     *  This interface can be use to get and set properties from this component.
     *
     */

    public SDKProperty getProperty(String name);

    /**
     *  Return a list of subscription information belonging to the products on device
     */
    List<SdkSubscriptionInfo> getSubscriptionInfos();
    /**
     *  Return subscription information for specific product/component.
     *
     *  @param componentName - specific product id
     */
    SdkSubscriptionInfo getSubscriptionInfo(String componentName);

    /**
     *
     *  This is the interface to listen for subscription change event.
     */
    public interface SdkSubscriptionChangeListener {
        /**
         *  This API is invoke when subscription change event happens.
         *
         *  @param productId Products belonging to the component.
         */
        public void onSubscriptionChanged(String productId);
    }

    /**
     * Add subscription change listeners to the enabler;
     * @param listener The subscription change listener.
     */
    public void addSubscriptionChangeListener(SdkSubscriptionChangeListener listener);

    /**
     * Removes the subscription change listeners from this component.
     * @param listener The subscription change listener.
     */
    public void removeSubscriptionChangeListener(SdkSubscriptionChangeListener listener);


    /**
     * Reset subscription info for the specific component.
     * @param componentId The component id.
     */
    public void reset(String componentId);

    /**
     *
     * Execute the operation in asynchronous way.
     * The operation request object is used to specify the details about the operation.
     * The operation listener will be used to send callback to original caller with
     * operation status.
     * @param request The operation request.
     * @param listener The operation listener for callback.
     * @return true if the request is being processed. false if the request couldn't be processed.
     */
    public boolean execute(OperationRequest request,
                           OperationListener listener);
}
