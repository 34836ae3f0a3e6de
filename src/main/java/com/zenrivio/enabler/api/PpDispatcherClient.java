package com.zenrivio.enabler.api;

import android.content.Context;

import com.zenrivio.enabler.impl.PpDispatcher;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;

/**
 * Asks the framework's point product dispatcher for a point product.
 */
public final class PpDispatcherClient {

    private final Context mContext;

    public PpDispatcherClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @param pointProduct a {@link com.zenrivio.sdk.POINTPRODUCTS} value
     * @return the point product, or null
     */
    public Object getService(int pointProduct) {
        final Delegable dispatcher = Framework.getInstance(mContext).getService(PpDispatcher.NAME);
        if (dispatcher instanceof PpDispatcher) {
            return ((PpDispatcher) dispatcher).getService(pointProduct);
        }
        return null;
    }
}
