package com.elmetor.analytics.framework.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies a {@link FilterContext} to the attributes of a hit.
 */
public class AttributeFilterManager implements AttributeFilter {

    private final FilterContext mContext;

    public AttributeFilterManager(FilterContext context) {
        mContext = context;
    }

    @Override
    public Map<String, String> filter(Map<String, String> data) {
        final boolean include = "include".equalsIgnoreCase(mContext.getType());
        final Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, String> e : data.entrySet()) {
            if (mContext.getAttributes().contains(e.getKey()) == include) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }
}
