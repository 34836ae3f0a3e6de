package com.zenrivio.stp.component;

/**
 * <p>
 * component manager initializes component, and forwards onLowMemory() and onConfigurationChanged()
 * request to components.
 */
public interface Component {

    /**
     * initialize component
     */
    void initialize();

    /**
     * get component's name
     */
    String getName();

    /**
     * Clears component data
     */
    void reset();

    /**
     * Forwarded by the component manager; exceptions thrown here are logged and swallowed.
     */
    void onLowMemory();

    void onConfigurationChanged();

}
