/*
 * Loads the native library once, when the class initialises. The name comes from the system
 * property mfe.lib.jnihelper, or is jnihelper if unset. A load failure is only logged.
 */
package com.zenrivio.utils;

import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;

public class JniHelper {
	
	static {
		String libname = System.getProperty("mfe.lib.jnihelper", "jnihelper");
		try {
			System.loadLibrary(libname);
		} catch(Throwable err) {
			if (DebugLog2.isLoggable("JniHelper", Log.ERROR)) {
				DebugLog2.info("JniHelper", "load " + libname, err);
			}
		}
	}

	static native FileStat getFileStat(String path);
	
	static native String resolveSymLink(String path);
}
