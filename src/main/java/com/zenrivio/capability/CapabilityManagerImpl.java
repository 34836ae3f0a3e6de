/*
 * Framework module that gathers capabilities added during inflation into a map keyed by name and
 * returns them on lookup.
 */
package com.zenrivio.capability;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.FrameworkModule;
import com.zenrivio.android.inflater.Inflater2;

import java.util.HashMap;
import java.util.Map;

public final class CapabilityManagerImpl implements Inflater2.InflatableParent<Object>, FrameworkModule, CapabilityProvider {

    /**
     * Keyed by each capability's getName3 value, so a later capability with the same name replaces
     * the earlier one.
     */
    private Map<String, Capability> capabilities = new HashMap<>();

    public CapabilityManagerImpl() {
        //do nothing
    }

    @Override
    public Capability getCapability(String name) {
        // Returns null when no capability with that name was added.
        return this.capabilities.get(name);
    }

    @Override
    public void addItem(final Object object) {
        if (object instanceof Capability) {
            Capability cap = (Capability) object;
            this.capabilities.put(cap.getName3(), cap);
        } else {
            // Objects that are not capabilities are dropped; they are logged only when level 5
            // logging is enabled.
            if (DebugLog2.isLoggable("CapabilityManagerImpl", 5)) {
                DebugLog2.info("CapabilityManagerImpl", "addItem() doens't support " + object.getClass().getName());
            }
        }
    }

    @Override
    public String getName() {
        // Service name that CapabilityManagerProxy uses to find this module.
        return "mfe:CapabilityManager";
    }

    @Override
    public void initialize() {
        //do nothing
    }

    @Override
    public void onFinishInflate() {
        //do nothing
    }
}
