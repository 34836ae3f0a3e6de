/*
 * Maps alias names to registered service names and supplies composite items for registration.
 */
package com.zenrivio.android.framework;

import java.util.Collection;

public interface ServiceGroup {

    public abstract Collection<Object> getComposites();

    public abstract String getServiceName(String name);
}
