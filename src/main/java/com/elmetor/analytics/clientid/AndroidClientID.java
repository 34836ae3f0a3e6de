package com.elmetor.analytics.clientid;

import android.content.Context;
import android.provider.Settings;

import com.elmetor.analytics.clientid.constant.Constants;

/**
 * The device's Android id.
 */
public class AndroidClientID implements IClientID {

    private final Context mContext;

    public AndroidClientID(Context context) {
        mContext = context;
    }

    @Override
    public ClientId getClientId() {
        final String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new ClientId(id, Constants.ClientIdProviders.PROVIDER_ANDROID_ID.value, false);
    }
}
