/*
 * Enumerates installed Android packages as AppScanObj items, in one of three modes chosen by the
 * constructor: a single package named by a filter, a caller-supplied list, or every installed
 * application, optionally skipping system apps that were never updated. The package list is built
 * lazily on the first hasNext, next or reset call and is then walked with an iterator. Each
 * returned object carries a progress fraction and the public scanFlags value. open and close do
 * nothing, and once loaded the list is never rebuilt.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenrivio.android.debug.LeakTracer;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanObj;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class ApplicationEnumerator implements ContentEnumerator {
	protected final Context context;
	/*
	 * Package name filter. This object enumerates a specific package only when
	 * the filter is set
	 */
	private final String packageFilter;
	private final boolean skipUpdatedSystem;
	private final boolean skipSystem;
	/**
	 * Size of the cached package list, used as the denominator for per-object progress.
	 */
	private int totalCount;
	private int consumedCount;
	private List<String> pendingNames = null;
	private Iterator<String> iterator = null;
	/**
	 * Copied into the count field of every object that next returns.
	 */
	public int scanFlags;
	/**
	 * Never changed after construction, so getWeight always reports 1.
	 */
	private float progress = 1f;
	private boolean fromList = false;
	private List<String> explicitPackages = null;

	public ApplicationEnumerator(Context ctx, String packageName) {
		this.context = ctx.getApplicationContext();
		this.packageFilter = packageName;
		this.skipSystem = false;
		this.skipUpdatedSystem = false;
		consumedCount = 0;
		LeakTracer.track(this, "ApplicationEnumerator");
	}

	/**
	 * Create an instance of ApplicationEnumerator to check specified packages.
	 * 
	 * @param ctx
	 * @param packages
	 */
	public ApplicationEnumerator(Context ctx, List<String> packages) {
		this.context = ctx.getApplicationContext();
		this.packageFilter = null;
		this.skipSystem = false;
		this.skipUpdatedSystem = false;
		this.consumedCount = 0;
		this.fromList = true;
		this.explicitPackages = packages;
	}

	public ApplicationEnumerator(Context ctx, boolean skipSystemApps) {
		this.context = ctx.getApplicationContext();
		this.packageFilter = null;
		this.skipSystem = skipSystemApps;
		this.skipUpdatedSystem = false;
		consumedCount = 0;
		LeakTracer.track(this, "ApplicationEnumerator");
	}

	@Override
	public final void open() {
	}

	@Override
	public final void close() {
	}

	/**
	 * Builds a fresh name list for the active mode; the filter and list modes return without
	 * querying the package manager.
	 */
	private List<String> listPackages() {
		List<String> list = new LinkedList<String>();

		// If package name filter is set, return as soon as possible
		if (packageFilter != null) {
			list.add(packageFilter);
			return list;
		}

		if (true == fromList) {
			list.addAll(explicitPackages);
			return list;
		}

		PackageManager mgr = null;
		List<ApplicationInfo> apps = null;

		// Get android.content.pm.PackageManager
		mgr = context.getPackageManager();
		if (mgr != null) {
			try {
				apps = mgr.getInstalledApplications(0);
			} catch (Exception e) {
				// eat any exceptions
			}
		}

		// Enumerate android application package info
		if (apps != null) {
			// If the manager was missing or the query threw, apps is null and an empty list is
			// returned, so hasNext is false from the start.
			for (ApplicationInfo info : apps) {
				// Skip android system packages?
				if (skipSystem) {
					// Keeps non-system apps and system apps that have an update installed; only
					// factory system apps are dropped.
					if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0
							|| (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
						addPackageName(list, info);
					}
				}
				// Skip original packages, only applicable when listing system
				// apps
				else if (skipUpdatedSystem) {
					if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0
							|| (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
						addPackageName(list, info);
					}
				} else {
					addPackageName(list, info);
				}
			}
		}

		return list;
	}

	private static void addPackageName(List<String> list, ApplicationInfo info) {
		list.add(info.packageName);
	}

	/**
	 * Loads the list and records its size; the callers only run this while pendingNames is still
	 * null.
	 */
	private void resetIterator() {
		pendingNames = listPackages();
		iterator = pendingNames.iterator();
		totalCount = pendingNames.size();
	}

	@Override
	public final boolean hasNext() {
		if (pendingNames == null)
			resetIterator();

		return iterator.hasNext();
	}

	@Override
	public final ScanObj next() {
		if (pendingNames == null) {
			resetIterator();
		}

		String pkg = null;
		try {
			pkg = iterator.next();
		} catch (NoSuchElementException e) {
			// An exhausted iterator yields null instead of throwing, so callers can also loop on
			// next until it returns null.
			return null;
		}

		AppScanObj obj = new AppScanObj(context, pkg);
		consumedCount++;
		float objProgress;
		// Example: with 4 packages the first three objects report 0.25, 0.5 and 0.75 and the
		// fourth reports 1. consumedCount is not cleared by reset, so objects from a second pass
		// report 1.
		if (consumedCount < totalCount) {
			objProgress = (float) consumedCount / (float) totalCount;
		} else {
			objProgress = 1f;
		}
		obj.addAttribute("DeviceContentEnumerator.Progress", objProgress);
		obj.count = scanFlags;
		return obj;
	}

	@Override
	public final String getName2() {
		return ContentType.APP.mTypeName;
	}

	@Override
	public final float getWeight() {
		return this.progress;
	}

	@Override
	public final void reset() {
		if (pendingNames == null) {
			resetIterator();
		}
		// Rewinds to the start of the same cached list; installed apps are not queried again.
		iterator = pendingNames.iterator();
	}

	@Override
	public String getDisplayName() {
		return this.getClass().getName();
	}
}
