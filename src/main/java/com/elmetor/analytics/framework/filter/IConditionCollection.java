package com.elmetor.analytics.framework.filter;

import java.util.Map;

/**
 * Conditions a sink's filter tests a hit's attributes against.
 */
public interface IConditionCollection {

    /**
     * True when the hit meets the conditions.
     */
    boolean evaluate(Map<String, String> data);
}
