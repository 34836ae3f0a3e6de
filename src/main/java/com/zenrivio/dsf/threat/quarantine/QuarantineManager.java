/*
 * Tracks apps that have been disabled as threats. Quarantining disables the package and records it
 * both in a database and in an in-memory map; restoring re-enables the package and removes both
 * records. Package broadcasts keep these records in step with the system: a newly disabled app
 * with a known threat becomes a quarantine entry, and a re-enabled app with a record is handed
 * back to the threat list. A startup pass reloads stored records only for packages still disabled.
 * When both locks are held, stateLock is always taken before mapLock, and most changes end with
 * scheduleDispatch to notify listeners.
 */
package com.zenrivio.dsf.threat.quarantine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zenrivio.android.collections.ThreadHelper;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatManager;
import com.zenrivio.utils.AsyncChangeObservable;
import com.zenrivio.utils.ChangeListener;
import com.zenrivio.utils.PackageIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class QuarantineManager extends AsyncChangeObservable<ChangeListener> {

	/**
	 * Created lazily by getInstance and never reset afterwards.
	 */
	static private QuarantineManager instance = null;
	public final boolean enabled;
	final Context context;
	public final QuarantinedDatabase store;
	/**
	 * Maps package name to entry for apps counted as quarantined. Every change to it holds
	 * mapLock.
	 */
	public final HashMap<String, QuarantineEntry> quarantined = new HashMap<String, QuarantineEntry>();
	public final Object mapLock = new Object();
	public final Object stateLock = new Object();

	/**
	 * Fields default to empty strings rather than null, so an unset field fails the
	 * TextUtils.isEmpty check in quarantineApplication.
	 */
	static public final class QuarantineEntry {
		public String packageName = "";
		public String label = "";
		public String typeName = "";
		public String version = "";
		public String hash = "";
		public String detail = "";

		public QuarantineEntry() {
		}

		/**
		 * Maps a threat onto an entry: the threat's location becomes the package name, its variant
		 * becomes the version, and its detail is kept as the hash.
		 */
		public QuarantineEntry(final Threat t) {
			this.packageName = t.location;
			this.label = t.name;
			this.typeName = t.type.mTypeName;
			this.version = t.variant;
			this.hash = t.detail;
		}

	}

	/**
	 * Builds the list from the map but keeps only packages that are installed and still disabled.
	 * An installed package that is now enabled has its record removed from both the map and the
	 * database during the same pass.
	 */
	public final List<AppInfo> getQuarantinedApps() {
		final ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
		boolean needsDispatch = false;

		synchronized (stateLock) {
			final PackageManager pm = context.getPackageManager();
			final Iterator<QuarantineEntry> iterator = quarantined.values().iterator();

			while (iterator.hasNext()) {
				final QuarantineEntry record = iterator.next();
				final String packageName = record.packageName;
				PackageInfo pi = null;
				try {
					pi = pm.getPackageInfo(packageName, 0);
					if (PackageUtils.isAppDisabled(context, packageName)) {
						// nop
					} else {
						// An enabled package no longer counts as quarantined, and clearing pi
						// sends it to the removal branch below.
						pi = null;
					}
				} catch (final Exception err) {
					// A package that cannot be found is skipped; its record stays.
					if (err instanceof PackageManager.NameNotFoundException) {
						continue;
					}
				}

				if (pi != null) {
					final AppInfo appInfo = new AppInfo();
					appInfo.packageName = packageName;
					appInfo.versionName = pi.versionName;
					appInfo.label = pi.applicationInfo.loadLabel(pm)
							.toString();
					// The entry attached to the listing is read from the database, not from the
					// map.
					appInfo.quarantineEntry = store.getRecord(packageName);
					// The logo is tried first on API 9 and above, and the plain icon is used when
					// there is no logo.
					if (Build.VERSION.SDK_INT >= 9) {
						appInfo.icon = PackageIcons.getAppLogo(context,
								packageName);
					}
					if (appInfo.icon == null) {
						appInfo.icon = PackageIcons.getAppIcon(context,
								packageName);
					}

					appInfoList.add(appInfo);
				} else {
					// Clear the quarantined record.
					synchronized (mapLock) {
						iterator.remove();
						store.deleteRecord(packageName);
						needsDispatch = true;
					}
				}
			}
		}
		// Listeners are told after the locks are released, and only if some record was removed.
		if (needsDispatch) {
			scheduleDispatch();
		}

		return appInfoList;
	}

	public final int getCount() {
		synchronized (mapLock) {
			return quarantined.size();
		}
	}

	public final boolean isQuarantined(final String packageName) {
		synchronized (mapLock) {
			return quarantined.containsKey(packageName);
		}
	}

	// quarantine record is stored in the database
	public final boolean quarantineApplication(final QuarantineEntry entry) {
		// Package name, label and type name must be non-empty. Version, hash and detail may be
		// blank.
		if (TextUtils.isEmpty(entry.packageName)
				|| TextUtils.isEmpty(entry.label)
				|| TextUtils.isEmpty(entry.typeName)) {
			return false;
		}

		if (enabled) {
			try {
				final PackageManager pm = context.getPackageManager();
				// The package is disabled first. If that call throws, nothing is recorded and the
				// method returns false.
				pm.setApplicationEnabledSetting(entry.packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
				synchronized (stateLock) {
					store.addRecord(entry);
					synchronized (mapLock) {
						final String packageName = entry.packageName;
						quarantined.put(packageName, entry);
					}
				}
				scheduleDispatch();
				return true;
			} catch (final Exception err) {
				DebugLog2.verbose("QuarantineManager",
						"quarantineApplication()", err);
			}
		}
		return false;
	}

	// restored record is deleted from the database
	public final boolean restoreApplication(final String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		if (enabled) {
			try {
				final PackageManager pm = context.getPackageManager();
				// The app is set back to its default state without being killed. The map and
				// database are cleared only if this call succeeds.
				pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
				synchronized (stateLock) {
					synchronized (mapLock) {
						quarantined.remove(packageName);
					}
					store.deleteRecord(packageName);
				}
				scheduleDispatch();
				return true;
			} catch (final Exception err) {
				DebugLog2.verbose("QuarantineManager",
						"restoreApplication()", err);
			}
		}
		return false;
	}

	/**
	 * Returns null when no instance exists yet and no context is given. Once the instance exists,
	 * the context argument is ignored.
	 */
	synchronized static public QuarantineManager getInstance(final Context context) {
		if (instance == null) {
			if (context == null) {
				return null;
			}
			instance = new QuarantineManager(context);
		}
		return instance;
	}

	private QuarantineManager(final Context context) {
		// The application context is kept so the long-lived singleton does not hold an activity or
		// service.
		this.context = context.getApplicationContext();
		store = new QuarantinedDatabase(this.context);
		enabled = true;

		{
			// setup a intent filter to handle for app state changes for
			// packages.
			final IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			intentFilter.addDataScheme("package");
			this.context.registerReceiver(new BroadcastReceiver() {
				@Override
				public final void onReceive(final Context context,
						final Intent intent) {
					final Uri data = intent.getData();
					// The package name is the scheme-specific part of the package URI.
					final String packages = (data != null ? data
							.getSchemeSpecificPart() : null);
					if (packages != null) {
						ThreadHelper.runOnWorker(new Runnable() {
							@Override
							public final void run() {
								final String packageName = packages;
								final boolean disabled = PackageUtils
										.isAppDisabled(
												QuarantineManager.this.context,
												packages);
								if (!TextUtils.isEmpty(packageName)) {
									synchronized (stateLock) {
										// A package that is now disabled is recorded only if the
										// threat list already holds a threat for that package's
										// APP-type URI. An enabled package with a stored record is
										// released and handed back to the threat list.
										if (disabled) {
											// a disabled app with a known threat is recorded as quarantined.
											final String path = ContentType.APP.mTypeName
													+ "://" + packageName;
											if (ThreatManager.getInstance()
													.containsThreat(path)) {
												addThreat(ThreatManager
														.getInstance()
														.getTopThreat(path));
											}

										} else {
											final QuarantineEntry entry = store
													.getRecord(packageName);
											// An enabled package with no stored record was never
											// quarantined, so nothing changes and no dispatch is
											// sent.
											if (entry == null) {
												return;
											}
											synchronized (mapLock) {
												quarantined
														.remove(packageName);
											}
											store.deleteRecord(packageName);

											final PackageInfo pi = PackageUtils
													.getPackageInfo(
															QuarantineManager.this.context,
															entry.packageName);
											final PackageManager pm = QuarantineManager.this.context
													.getPackageManager();
											// load the label.
											final String label = (pi != null ? pi.applicationInfo
													.loadLabel(pm).toString()
													: "");
											// Rebuilds a threat from the stored fields in the
											// reverse of the QuarantineEntry(Threat) mapping, with
											// the current label, or an empty one if package info
											// is unavailable.
											final Threat threat = Threat
													.create(ContentType.APP.mTypeName,
															entry.packageName,
															Threat.Type.fromName(entry.typeName),
															entry.label,
															entry.version,
															entry.hash, 0,
															label);
											ThreatManager.getInstance()
													.addThreat(threat, false);
										}
									}

									scheduleDispatch();
								}
							}
						});
					}
				}
			}, intentFilter);
			// setup a intent filter to handle for app delete for
			// packages.
			final IntentFilter intentFilter2 = new IntentFilter();
			intentFilter2.addAction(Intent.ACTION_PACKAGE_REMOVED);
			intentFilter2.addDataScheme("package");
			this.context.registerReceiver(new BroadcastReceiver() {
				@Override
				public final void onReceive(final Context context,
						final Intent intent) {
					final Uri data = intent.getData();
					final String packages = (data != null ? data
							.getSchemeSpecificPart() : null);
					if (packages != null) {
						ThreadHelper.runOnWorker(new Runnable() {
							@Override
							public final void run() {
								// An uninstalled package is dropped from the map and the database
								// whether or not it was quarantined.
								final String packageName = packages;
								synchronized (stateLock) {
									synchronized (mapLock) {
										quarantined.remove(packageName);
									}
									store.deleteRecord(packageName);
								}
								scheduleDispatch();
							}
						});
					}
				}
			}, intentFilter2);
		}

		// Load stored records of packages that are still disabled; drop the rest.
		ThreadHelper.runOnWorker(new Runnable() {
			@Override
			public final void run() {
				synchronized (stateLock) {
					final Collection<QuarantineEntry> records = store.getAllRecords();
					for (final QuarantineEntry qe : records) {
						final String packageName = qe.packageName;
						boolean disabled;
						try {
							disabled = PackageUtils.isAppDisabled(
									QuarantineManager.this.context, packageName);
						} catch (final Exception err) {
							// If the check throws, an IllegalArgumentException counts as not
							// disabled and drops the record, while any other exception keeps it.
							disabled = !(err instanceof IllegalArgumentException);
						}
						if (disabled) {
							synchronized (mapLock) {
								quarantined.put(packageName, qe);
							}
						} else {
							store.deleteRecord(packageName);
						}
					}
				}
				scheduleDispatch();
			}
		});

	}

	/**
	 * Only threats whose scheme matches the APP type are recorded; null threats and other schemes
	 * are ignored. No dispatch is sent from here.
	 */
	public final void addThreat(final Threat threat) {
		if (threat != null && ContentType.APP.mTypeName.equalsIgnoreCase(threat.scheme)) {
			final String location = threat.location;
			synchronized (stateLock) {
				final QuarantineEntry entry = new QuarantineEntry(threat);
				store.addRecord(entry);
				synchronized (mapLock) {
					quarantined.put(location, entry);
				}
				// Sets the weight of that app's threat in the threat list to Integer.MAX_VALUE.
				ThreatManager.getInstance().updateWeight(
						Threat.buildUri(ContentType.APP.mTypeName, location), Integer.MAX_VALUE);
			}
		}
	}

}
