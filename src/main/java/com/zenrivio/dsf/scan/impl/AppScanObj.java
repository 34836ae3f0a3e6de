/*
 * Wraps one installed Android package as a URI-type scan object of the app content type. getPath
 * gives the package name, getName asks the package manager for the installed APK's source path,
 * and getHost gives the app's display label, which is looked up once and cached. It carries no
 * in-memory data, so getData returns null.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;

public final class AppScanObj extends ScanObj {
	private final Context context;
	public final String packageName;
	private String label = null;

	public AppScanObj(Context context, String pacakgeName) {
		super(ContentType.APP.mTypeName);
		this.context = context.getApplicationContext();
		this.packageName = pacakgeName;
	}

	@Override
	public final DataType getDataType() {
		return DataType.URI;
	}

	@Override
	public final String getName() {
		// Stays null when the package is not installed or the lookup throws, so callers must
		// handle a null name.
		String apkPath = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			if (info != null) {
				apkPath = info.sourceDir;
			}
		} catch (Exception e) {
			// ignore any exceptions, no path is returned then
		}
		return apkPath;
	}

	@Override
	public final String getPath() {
		return packageName;
	}

	@Override
	public final String getHost() {
		// The label is looked up once; on any failure the package name is stored instead, so later
		// calls reuse it and never retry the lookup.
		if (label == null) {
			try {
				PackageManager pk = context.getPackageManager();
				ApplicationInfo ai = pk.getApplicationInfo(packageName, 0);
				label = (String) ai.loadLabel(pk);
			} catch (Exception e) {
				// ignore any exceptions, just display the package name
				label = packageName;
			}
		}
		return label;
	}

	@Override
	public final byte[] getData() {
		return null;
	}
}
