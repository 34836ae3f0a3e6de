package com.zenrivio.android.framework;

/**
 * Any component that wishes to be controlled/managed by ServiceManager
 * MUST implement this interface to be compatible with it.
 */
public interface FrameworkModule {

    /**
     * This method provides the name of the component. This name will
     * be used by the ServiceManager to uniquely identify it.
     *
     * @return String Name of the service component.
     */
    public String getName();

    /**
     * This method is invoked by ServiceManager to initialize the
     * service component. This serves as the starting point where the
     * service component should load its data, start threads if the
     * module requires, set listeners if the module requires, etc.
     */
    public void initialize();

}
