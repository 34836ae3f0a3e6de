package com.elmetor.analytics.clientid;

import android.content.Context;

import com.elmetor.analytics.clientid.constant.Constants;
import com.elmetor.analytics.framework.utility.Utility;

/**
 * A random id made once and kept in the app's preferences.
 */
public class GUIDClientID implements IClientID {

    private static final String PREFERENCES = "com.elmetor.analytics.clientid";
    private static final String KEY_GUID = "guid";

    private final Context mContext;

    public GUIDClientID(Context context) {
        mContext = context;
    }

    @Override
    public synchronized ClientId getClientId() {
        String guid = Utility.getStringDataFromSharedPref(mContext, PREFERENCES, KEY_GUID);
        if (guid == null) {
            guid = Utility.generateGuid();
            Utility.saveStringDataFromSharedPref(mContext, PREFERENCES, KEY_GUID, guid);
        }
        return new ClientId(guid, Constants.ClientIdProviders.PROVIDER_GUID.value, false);
    }
}
