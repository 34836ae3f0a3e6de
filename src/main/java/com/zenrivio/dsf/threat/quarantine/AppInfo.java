/*
 * Holds display details of one quarantined app, as listed by the quarantine manager.
 */
package com.zenrivio.dsf.threat.quarantine;

import android.graphics.drawable.Drawable;

public final class AppInfo {
	public String packageName;
	public String versionName;
	public String label;
	public Drawable icon;
	public QuarantineManager.QuarantineEntry quarantineEntry;
	public AppInfo() {}
}
