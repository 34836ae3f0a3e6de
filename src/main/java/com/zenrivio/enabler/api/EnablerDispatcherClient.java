package com.zenrivio.enabler.api;

import android.content.Context;

import com.zenrivio.enabler.impl.EnablerDispatcher;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;

/**
 * Asks the framework's enabler dispatcher for a user management enabler.
 */
public final class EnablerDispatcherClient {

    private final Context mContext;

    public EnablerDispatcherClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @param entity the ordinal of a {@link com.zenrivio.sdk.user.USER_MANAGEMENT_ENTITY}
     * @return the enabler, or null
     */
    public Object getService(int entity) {
        final Delegable dispatcher = Framework.getInstance(mContext).getService(EnablerDispatcher.NAME);
        if (dispatcher instanceof EnablerDispatcher) {
            return ((EnablerDispatcher) dispatcher).getService(entity);
        }
        return null;
    }
}
