/*
 * Holds components in the order the inflater adds them and fans lifecycle calls out to each one.
 * initialize, reset, onLowMemory and onConfigurationChanged visit every component in insertion
 * order. Each catches and logs any Throwable, so one failing component does not stop the rest.
 * Lookups by name run from the newest component to the oldest.
 */
package com.zenrivio.stp.component;

import android.content.Context;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.inflater.Inflater;

import java.util.Iterator;
import java.util.LinkedList;

public class ComponentManagerImpl extends GenericDelegable implements ComponentManager,
        Inflater.Parent<Object> {

    private static final String TAG = "ComponentManagerImpl";

    private final LinkedList<Component> mComponents;

    public ComponentManagerImpl(final Context context) {
        super(context);
        mComponents = new LinkedList<Component>();
    }

    @Override
    public void initialize() {
        for (final Component component : mComponents) {
            try {
                Tracer.d(TAG, "Initializing: " + component.getName());
                component.initialize();
            } catch (Throwable e) {
                Tracer.w(TAG, component.getName() + " initialize failed", e);
            }
        }

        // super.initialize() runs only after the loop has visited every component, including when
        // some of them failed.
        super.initialize();
    }

    @Override
    public void reset() {
        for (final Component component : mComponents) {
            try {
                component.reset();
            } catch (Throwable t) {
                Tracer.w(TAG, component.getName() + "clearUserData failed", t);
            }
        }
    }

    @Override
    public void onLowMemory() {
        for (final Component component : mComponents) {
            try {
                component.onLowMemory();
            } catch (Throwable t) {
                Tracer.w(TAG, component.getName() + "onLowMemory failed", t);
            }
        }
    }

    @Override
    public void onConfigurationChanged() {
        for (final Component component : mComponents) {
            try {
                component.onConfigurationChanged();
            } catch (Throwable t) {
                Tracer.w(TAG, component.getName() + "onConfigurationChanged failed", t);
            }
        }
    }

    @Override
    public String getName() {
        return ComponentManager.NAME;
    }

    @Override
    public void onFinishInflate() {
        // do nothing
    }

    @Override
    public void addItem(final Object item) {
        // Adding is checked with the opposite initialization flag to getComponent's check.
        checkInitialization(false);
        checkNonNull(item);

        if (item instanceof Component) {
            // Components with the same name are all kept; getComponent returns the one added last.
            mComponents.add((Component) item);
            Tracer.d(TAG, "addItem(" + ((Component) item).getName() + " - " + item);
        } else {
            // Non-Component items are logged and ignored.
            Tracer.w(TAG, "addItem() doesn't support " + item.getClass());
        }
    }

    @Override
    public Component getComponent(final String name) {
        checkInitialization(true);

        // Search newest first so later registrations win.
        for (final Iterator<Component> iterator = mComponents.descendingIterator(); iterator
                .hasNext();) {
            final Component component = iterator.next();
            // Each stored component's getName() must be non-null or this throws; a null name
            // argument simply never matches.
            if (component.getName().equals(name)) {
                return component;
            }
        }

        // No match, including an empty list, yields null.
        return null;
    }

}
