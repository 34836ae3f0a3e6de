/*
 * Collects Capability objects handed to it as inflater children and answers lookups by name.
 * addItem and getCapability call checkInitialization with opposite flags, so items are added and
 * looked up at different stages of the service's lifecycle.
 */
package com.zenrivio.stp.capability;

import android.content.Context;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.inflater.Inflater;

import java.util.HashMap;

public class CapabilityManagerImpl extends GenericDelegable implements CapabilityManager, Inflater.Parent<Object> {

    public static final String TAG = "CapabilityManagerImpl";
    
    private final HashMap<String, Capability> mCapabilities;

    public CapabilityManagerImpl(Context context) {
        super(context);
        
        mCapabilities = new HashMap<String, Capability>();
    }

    @Override
    public String getName() {
        return CapabilityManager.NAME;
    }

    @Override
    public void onFinishInflate() {
        // do nothing
    }

    @Override
    public void addItem(final Object item) {
        checkInitialization(false);
        checkNonNull(item);
        
        if (item instanceof Capability) {
            // Keyed by getName(), so a later capability with the same name replaces the earlier
            // one.
            mCapabilities.put(((Capability) item).getName(), (Capability) item);
        } else {
            // Items of other types are logged and dropped rather than failing inflation.
            Tracer.w(TAG, "addItem() doesn't support " + item.getClass());
        }
        
    }

    @Override
    public Capability getCapability(final String capabilityName) {
        checkInitialization(true);
        
        // Returns null for an unknown name.
        return mCapabilities.get(capabilityName);
    }

}
