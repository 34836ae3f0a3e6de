/*
 * Forwards component lookups by name to the component-manager service found in the framework at
 * construction. Without that service, every lookup logs a warning and returns null, so callers
 * must handle a null component.
 */
package com.zenrivio.stp.component;

import android.content.Context;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Framework;

public final class ComponentManagerDelegate implements ComponentManager {

    private static final String TAG = "ComponentManagerDelegate";
    
    private final ComponentManager mImpl;

    public ComponentManagerDelegate(final Context context) {
        mImpl = (ComponentManager) Framework.getInstance(context).getService(
                ComponentManager.NAME);
    }

    @Override
    public final Component getComponent(final String name) {
        if(null != mImpl) {
            return mImpl.getComponent(name);
        }
        
        Tracer.w(TAG, "Returning null Component");
        return null;
    }
    
}
