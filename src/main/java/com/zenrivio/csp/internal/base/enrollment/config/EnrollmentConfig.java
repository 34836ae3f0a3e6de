/*
 * Holds the Android Context passed to the constructor in a public, reassignable field.
 */
package com.zenrivio.csp.internal.base.enrollment.config;

import android.content.Context;

public class EnrollmentConfig {
	public static final String TAG = "a";
    public Context context;
    
    public EnrollmentConfig (Context ctx) {
    	context = ctx; 
    }
}
