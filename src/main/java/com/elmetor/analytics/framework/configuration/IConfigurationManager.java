package com.elmetor.analytics.framework.configuration;

/**
 * Supplies the analytics configuration.
 */
public interface IConfigurationManager {

    IConfiguration getConfiguration();
}
