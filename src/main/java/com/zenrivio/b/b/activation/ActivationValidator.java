package com.zenrivio.b.b.activation;

import android.content.Context;

import com.zenrivio.stp.enabler.activation.SdkActivationDelegate;
import com.zenrivio.stp.util.Validator;

/**
 * Helper class to validate if the product is activated.
 * <p>
 * This class makes use of {@link com.zenrivio.stp.enabler.activation.SdkActivationDelegate} to perform the validation. The
 * application context of the given <code>context</code> is captured.
 */
public final class ActivationValidator implements Validator {

    private final Context appContext;

    /**
     * Default constructor.
     *
     * @param context
     *            current context.
     */
    public ActivationValidator(final Context context) {
        // Only the application context is kept, so this validator never pins the caller's activity
        // or service in memory.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns <code>true</code> if the product is activated otherwise <code>false</code>.
     *
     * @return <code>true</code> when product is activated, <code>false</code> otherwise.
     */
    @Override
    public boolean validate() {
        // A new delegate is built on every call, so each check reflects the activation state at
        // that moment and nothing is cached here.
        SdkActivationDelegate activation = new SdkActivationDelegate(this.appContext);

        return activation.isActivated();
    }
}
