/*
 * Provider that answers two user keys from other services. user_accepted_eula is true when SDK
 * activation reports activated, and user_id is the stored instance id. Every other key falls
 * through to BaseProvider.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.sdk.enablers.activation.SdkActivation;
import com.zenrivio.stp.enabler.activation.SdkActivationDelegate;
import com.zenrivio.stp.provider.BaseProvider;

final class UserInfoProvider extends BaseProvider {

    private final Context context;

    UserInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final String getName() {
        return "provider.user";
    }

    @Override
    public final boolean contains(String key) {
        return key.equals("user_accepted_eula")
                    || key.equals("user_id");
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        if (key.equals("user_accepted_eula")) {
            // A new delegate is made on each call, so the answer reflects the activation state at
            // that moment.
            final SdkActivation sdkActivation = new SdkActivationDelegate(context);
            return sdkActivation.isActivated();
        }
        return super.getBoolean(key, defValue);
    }

    @Override
    public final String getString(String key, String defValue) {
        if (key.equals("user_id")) {
            // defValue is ignored for this key; whatever InstanceIdStorage returns is passed
            // through.
            return InstanceIdStorage.getInstanceId(context);
        }
        return super.getString(key, defValue);
    }
}
