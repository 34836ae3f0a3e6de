/*
 * Holds user-info fields as string pairs; getInfo returns a new empty map when none are set.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import java.util.HashMap;

public class UserInfo2 {
    HashMap<String, String > info;
    private static final String logTag = "i";

    public final HashMap<String, String > getInfo() {
        return info != null ? info : new HashMap<>();
    }
}
