package com.zenrivio.activation2;

import android.os.Bundle;

import com.zenrivio.sdk.enablers.STATUS;
import com.zenrivio.sdk.enablers.activation.SdkActivation;

/**
 * A Wrapper class for SDKs QuickActivationRequest class.
 * This class has extra fields for this SDK.
 *
 */
public final class QuickActivationRequestWrapper extends SdkActivation.QuickActivationRequest {

    /**
     * The wrapped request receives every EULA call and getBundle(), so state set on this wrapper
     * is kept in that object rather than in the fields of the superclass.
     */
    private final SdkActivation.QuickActivationRequest request;

    /**
     * Reference for Activation listener to notify upon completion of the request.
     */
    final SdkActivation.QuickActivationListener listener;

    /**
     * Status for this activation.
     */
    public STATUS status;


    /**
     * @param request: Encapsulated QuickActivationRequest.
     * @param listener: Listener for this activation.
     */
    public QuickActivationRequestWrapper(SdkActivation.QuickActivationRequest request,
            SdkActivation.QuickActivationListener listener) {
        this.request = request;
        // The listener may be null, and then no completion callback is made from
        // onChainableTaskCompleted.
        this.listener = listener;
    }

    @Override
    public final void setEulaAccepted(boolean isEulaAccepted) {
        request.setEulaAccepted(isEulaAccepted);
    }

    @Override
    public final boolean isEulaAccepted() {
        return request.isEulaAccepted();
    }

    @Override
    public final void setEulaAcceptedTime(long eulaAcceptedTime) {
        request.setEulaAcceptedTime(eulaAcceptedTime);
    }

    @Override
    public final long getEulaAcceptedTime() {
        return request.getEulaAcceptedTime();
    }

    @Override
    public final Bundle getBundle() {
        return request.getBundle();
    }
}
