/*
 * Hands out one process-wide InjectorHolder, created on the first getInstance call; it creates its
 * DependencyInjectorImpl on the first getInjector call and returns that afterwards.
 */
package com.zenrivio.vsm.impl;

import com.zenrivio.sdk.vsm.DependencyInjector;

public final class InjectorHolder {

    private static InjectorHolder instance;
    private DependencyInjector injector;

    public static synchronized InjectorHolder getInstance(){
        if (instance == null) {
            instance = new InjectorHolder();
        }
        return instance;
    }

    public final DependencyInjector getInjector(){
        if (injector == null) {
            injector = new DependencyInjectorImpl();
        }
        return injector;
    }
}
