package com.zenrivio.stp.component;

import com.zenrivio.stp.framework.Delegable;

/**
 * Lets components be added and looked up by id.
 */
public interface SdkComponent {


    /**
     * Adds a component.
     *
     * @param component the component to add
     */
    void addComponent(final Delegable component);

    /**
     * Returns the component with the given id.
     *
     * @param id the component id
     */
    Delegable getComponent(final String id);


}
