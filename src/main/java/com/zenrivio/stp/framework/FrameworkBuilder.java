package com.zenrivio.stp.framework;

import java.util.Collection;

/**
 * Supplies items to the {@link Framework} and maps names to service names.
 */

public interface FrameworkBuilder {

    /**
     * Returns the service name registered for the given name, or null if this
     * builder doesn't know it.
     */
    public String getServiceName(String name);

    /**
     * Returns the items that the framework adds when it inflates this builder.
     */
    public Collection<Object> getComposites();

}
