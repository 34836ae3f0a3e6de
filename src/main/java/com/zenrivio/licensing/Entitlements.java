/*
 * Resolves each entitlement and the license type from the value SubscriptionSettings has saved.
 * When nothing has been saved, it falls back to the LicenseConfigStorage value, which is always
 * read first as the default argument.
 */
package com.zenrivio.licensing;

import android.content.Context;

public final class Entitlements {

	public static long getFreeEntitlement(Context appContext) {
		return SubscriptionSettings.getEntitlementFree(appContext, LicenseConfigStorage.getFreeEntitlement(appContext));
	}

	public static long getTrialEntitlement(Context appContext) {
		return SubscriptionSettings.getEntitlementTrial(appContext, LicenseConfigStorage.getTrialEntitlement(appContext));
	}

	public static long getPaidEntitlement(Context appContext) {
		return SubscriptionSettings.getEntitlementPaid(appContext, LicenseConfigStorage.getPaidEntitlement(appContext));
	}
	
	public static int getLicenseType(Context appContext) {
		return SubscriptionSettings.getLicenseType(appContext, LicenseConfigStorage.getLicenseType(appContext));
	}

	/**
	 * Type 1 maps to the free entitlement, 2 to trial and 3 to paid. Any other type, such as 0 or
	 * 4, returns 0.
	 */
	public static long getEntitlementForType(int licenseType, Context appContext) {
		switch (licenseType){
			case 1:
				return getFreeEntitlement(appContext);
			case 2:
				return getTrialEntitlement(appContext);
			case 3:
				return getPaidEntitlement(appContext);
		}
		return 0;
	}

}
