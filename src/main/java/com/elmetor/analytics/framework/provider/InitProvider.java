package com.elmetor.analytics.framework.provider;

/**
 * A source of the analytics client id: set up once, then asked for the id of an application.
 */
public interface InitProvider {

    boolean setUp();

    String getClientId(String applicationId);
}
