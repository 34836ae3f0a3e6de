/*
 * Looks up a package's icon or logo through the PackageManager. If the lookup throws, including
 * OutOfMemoryError, the default activity icon is returned instead. If no PackageManager is
 * obtained, null is returned.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Utilities to Android packages
 *
 */
public final class PackageIcons {

	public static Drawable getAppIcon( Context context, String packageName ) {
		Drawable appicon = null;

		try {
			PackageManager pm = context.getPackageManager();
	
			if ( pm != null ) {
				try {
					pm = context.getPackageManager();
					// A package name that is not installed throws here, and the default icon below
					// is used.
					appicon = pm.getApplicationIcon( packageName );
				} 
				catch ( Exception e ) {
					// package was not found or OOM occurs 
					appicon = pm.getDefaultActivityIcon();
				} catch ( OutOfMemoryError e ) {
					appicon = pm.getDefaultActivityIcon();
				}
			}
		} 
		catch ( Exception e ) {}
		
		return appicon;
	}

	public static Drawable getAppLogo( Context context, String packageName ) {
		Drawable appLogo = null;

		try {
			PackageManager pm = context.getPackageManager();
	
			if ( pm != null ) {
				try {
					pm = context.getPackageManager();
					// getApplicationLogo can return null for a package that declares no logo, and
					// that null is returned as is.
					appLogo = pm.getApplicationLogo( packageName );
				} 
				catch ( Exception e ) {
					// package was not found or OOM occurs 
					appLogo = pm.getDefaultActivityIcon();
				} catch ( OutOfMemoryError e ) {
					appLogo = pm.getDefaultActivityIcon();
				}
			}
		} 
		catch ( Exception e ) {}
		
		return appLogo;
	}	

}
