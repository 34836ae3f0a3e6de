package com.elmetor.analytics.framework.filter;

import java.util.Map;

/**
 * Chooses which attributes of a hit a sink sends.
 */
public interface AttributeFilter {

    Map<String, String> filter(Map<String, String> data);
}
