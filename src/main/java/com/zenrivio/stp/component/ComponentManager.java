package com.zenrivio.stp.component;

/**
 * <p>
 * component manager holds and initializes components. Also facilitates management of components.
 * 
 */
public interface ComponentManager {

    /**
     * Service name used to register and look up the component manager.
     */
    String NAME = "mfe.component";

    /**
     * Get the component object by the component's name.
     * 
     * @param componentName the name of the component
     * @return The component, or {@code null} if the component with the given name could not be
     * found.
     */
    Component getComponent(final String componentName);

}
