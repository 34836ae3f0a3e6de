package com.zenrivio.dsf.deltaappscan;

import android.content.Context;

import com.zenrivio.android.attributes.Attributes;
import com.zenrivio.android.attributes.AttributesManagerDelegate;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * DeltaScanManager
 * 
 *
 */
public final class DeltaScanManager {
	private static DeltaScanManager instance = null;
	public final ScannedAppDB appDb;
	/**
	 * Read once at construction; changing the attribute takes effect only for a new instance.
	 */
	public final boolean enabled;

	/**
	 * Apps waiting to be written to the database; thread-safe so producers can add while
	 * flushPendingApps drains.
	 */
	public final ConcurrentLinkedQueue<ScannedAppInfo> pendingApps = new ConcurrentLinkedQueue<ScannedAppInfo>();
	private final Context context;

	/**
	 * used to get delta status
	 * @param context
	 */
	private DeltaScanManager(Context context) {
		this.context = context.getApplicationContext();
		appDb = ScannedAppDB.getInstance(this.context);
		AttributesManagerDelegate attributesManagerDelegate = new AttributesManagerDelegate(
				this.context);
		Attributes attributes = attributesManagerDelegate
				.getAttributes("com.zenrivio.vsm");
		// Unlike FileNameHashCache, attributes is not null-checked here, so a null result throws
		// during construction.
		enabled = attributes.getBoolean("enable_deltascan", true);
	}

	/**
	 * Because instance is singleton in the program, so we provide a getInstance().
	 * If instance exists, then return the instance, otherwise instance is constructed via constructor first.<br/>
	 * the constructor is private to make it not be instance in outside class.
	 * @param context the running program's Context
	 */
	public static synchronized DeltaScanManager getInstance(Context context) {
		// A null context on first call returns null instead of creating an instance.
		if (instance == null) {
			if (context != null) {
				instance = new DeltaScanManager(context);
			}
		}
		return instance;
	}

	/**
	 * use this function to get whether a app was scanned be determined by querying the database 
	 * @param appInfo the type is ScannedAppInfo. This can be find from ScannedAppDB.java.
	 * @return the boolean type whether a app is scanned, true-is, false-not.
	 */
	public final boolean isAppScanned(ScannedAppInfo appInfo) {
		// When disabled, every app is reported unscanned without touching the database.
		return enabled && appDb.queryAppInfo(appInfo);
	}
	
	/**
	 * This function is used to flush the pendingApps list
	 */
	public final void flushPendingApps() {
		// Drains until poll returns null; items added during the flush are also written.
		// Individual insert failures are not reported.
		while(true) {
			ScannedAppInfo appInfo = pendingApps.poll();
			if(appInfo == null) {
				return;
			}
			appDb.addAppInfo(appInfo);
		}
	}
}
