package com.elmetor.analytics.framework.filter;

import java.util.Collections;
import java.util.Set;

/**
 * A sink's attribute filter: "include" keeps only the attributes, "exclude" drops them.
 */
public class FilterContext {

    private String mType;
    private Set<String> mAttributes = Collections.emptySet();

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Set<String> getAttributes() {
        return mAttributes;
    }

    public void setAttributes(Set<String> attributes) {
        mAttributes = attributes;
    }
}
