/*
 * Stores the free, trial and paid entitlements and the current license type in the encrypted
 * "com.zenrivio.pref_subscription_enc" settings. process compares the license type in an incoming
 * map with the stored one, and sends a "lifecycle_license_changed" analytics report when they
 * differ. It then writes the new entitlements and the new type. The static getters, used by
 * Entitlements, read these values with caller-supplied defaults. process relies on the static
 * context set in the constructor.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.analytics.report.SdkReport;
import com.zenrivio.c.analytics.SdkInitReporter;
import com.zenrivio.stp.PolicyPref;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.pp.PointProductMapDelegate;
import com.zenrivio.stp.report.ReportManagerDelegate;
import com.zenrivio.stp.storage.EncryptedPreferencesSettings;
import com.zenrivio.stp.storage.SettingsStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

import java.util.Map;

public final class SubscriptionSettings extends EncryptedPreferencesSettings implements PolicyPref {
	/**
	 * Static so that process can reach it; the last instance constructed sets it.
	 */
	private static Context appContext;

	SubscriptionSettings(Context appContext, Encryptor enc) {
		super(appContext, "com.zenrivio.pref_subscription_enc", enc);
		SubscriptionSettings.appContext = appContext
				.getApplicationContext();
	}

	/**
	 * Returns defaltValue until process has stored a free entitlement.
	 */
	static long getEntitlementFree(Context appContext, long defaltValue) {
		return readLong(appContext, "entitlement_free", defaltValue);
	}

	static long getEntitlementTrial(Context appContext, long defaltValue) {
		return readLong(appContext, "entitlement_trial", defaltValue);
	}

	static long getEntitlementPaid(Context appContext, long defaltValue) {
		return readLong(appContext, "entitlement_paid", defaltValue);
	}

	private static long readLong(Context appContext, String key, long defaltValue) {
		return ((SettingsStorage)getSubscriptionStorage(appContext)).getLong(key, defaltValue);
	}

	private static void writeLong(Context appContext, String key, long value) {
		SettingsStorage.Transaction tran = ((SettingsStorage)getSubscriptionStorage(appContext)).transaction();
		tran.putLong(key, value);
		tran.commit();
	}

	private static Storage getSubscriptionStorage(Context appContext) {
		return new StorageManagerDelegate(appContext).getStorage("com.zenrivio.pref_subscription_enc");
	}

	@Override
	public final void process(Map<String, Object> settings) {
		/*
		* Analytics Report call
		* Send to analytics only when there is a change in license type
		* */
		int prevLicenseType = Entitlements.getLicenseType(appContext);
		// Numbers in the map arrive as Double, and intValue truncates them, so 3.0 gives 3. A
		// missing key throws NullPointerException before any report or write happens.
		int currLicenseType = ((Double)settings.get("current_license_type")).intValue();

		// The previous type is the stored one, or the LicenseConfigStorage default if none is
		// stored. For example, stored 1 and incoming 3 sends a report, while incoming 1 sends
		// none.
		if(prevLicenseType != currLicenseType) {
			// This is read before the new entitlements below are written, so the report carries
			// the previously stored (or default) entitlement for the new type, not the value in
			// this map.
			long currEntitlement = Entitlements.getEntitlementForType(currLicenseType, appContext);
			Context ctx= appContext;
			PointProductMapDelegate delegate = new PointProductMapDelegate(ctx);
			String techVersion = delegate.getTechSdksVersion();
			String prodLicense = SdkInitReporter.getLicenseLabel(currLicenseType);
			SdkReport.Builder sdkReportBuilder = new SdkReport.Builder(SdkReport.TYPE.EVENT);
			sdkReportBuilder.setEvent("lifecycle_license_changed")
					.setFeature("General")
					.setCategory("Lifecycle")
					.setAction("License Changed")
					.setEventLabel1(String.valueOf(currEntitlement))
					.setEventLabel2(techVersion)
					.putField("Product_License",prodLicense);

			// The report is marked forced before it is handed to ReportManagerDelegate.
			SdkReport report =  sdkReportBuilder.report;
			report.mForced = true;
			ReportManagerDelegate reportMgrDlgt = new ReportManagerDelegate(ctx);
			reportMgrDlgt.report(report);
			// Logs the same fields the report carries, for debugging.
			Tracer.d("Analytics report:",
					"License Changed Event : " + "\n [" +
							"event:" + "lifecycle_license_changed" +  " \n " +
							"feature:" + "General" + " \n " +
							"category:" + "Lifecycle" + " \n " +
							"action:" + "License Changed" + " \n " +
							"Event.Label.1:" + currEntitlement + "\n " +
							"Event.Label.2:" + techVersion + "\n " +
                            "Product_License:" + prodLicense +"]");
		}

		// The three entitlements and the license type are saved in four separate commits after the
		// report. If an entry is missing or is not a Double, the method stops partway, and values
		// saved before that point stay saved.
		writeLong(appContext, "entitlement_free",
				((Double) settings.get("entitlement_free")).longValue());
		writeLong(appContext, "entitlement_trial",
				((Double) settings.get("entitlement_trial")).longValue());
		writeLong(appContext, "entitlement_paid",
				((Double) settings.get("entitlement_paid")).longValue());
		SettingsStorage.Transaction tran = ((SettingsStorage)getSubscriptionStorage(appContext)).transaction();
		// The type is stored last, and the next process call compares against it, so a repeated
		// map with the same type sends no second report.
		tran.putInt("current_license_type", currLicenseType);
		tran.commit();
	}

	static int getLicenseType(Context appContext, int defaltValue) {
		return ((SettingsStorage)getSubscriptionStorage(appContext)).getInt("current_license_type", defaltValue);
	}

}
