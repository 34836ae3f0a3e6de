package com.zenrivio.stp.prop;

import android.content.Context;

/**
 * A named set of values an SDK component hands out (registration, license key and the like);
 * subclasses add the getters of their own component.
 */
public abstract class SDKProperty {

    private final Context mContext;
    private final String mBaseName;

    public SDKProperty(Context context, String baseName) {
        mContext = context.getApplicationContext();
        mBaseName = baseName;
    }

    public final Context getContext() {
        return mContext;
    }

    public final String getBaseName() {
        return mBaseName;
    }
}
