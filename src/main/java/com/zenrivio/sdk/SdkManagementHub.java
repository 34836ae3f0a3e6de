package com.zenrivio.sdk;

import android.content.Context;

import com.zenrivio.enabler.api.EnablerDispatcherClient;
import com.zenrivio.enabler.api.PpDispatcherClient;
import com.zenrivio.b.c.sdk.SdkManagerImpl;
import com.zenrivio.sdk.user.USER_MANAGEMENT_ENTITY;

/**
 * Acts as a central hub to obtain all the SDKManagement related entities.
 */
public final class SdkManagementHub {
	private final Context mContext;
	private static SdkManagementHub sInstance;

	/**
	 * Keeps only the application context, so the singleton never holds on to an activity.
	 */
	private SdkManagementHub( final Context context ) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Get the SdkManagementHub singleton instance
	 *
	 * @param context
	 * @return The singleton instance
	 */
	public static synchronized SdkManagementHub getInstance(
			final Context context ) {
		// Only the first caller's context is used; later contexts are ignored.
		if (sInstance == null) {
			sInstance = new SdkManagementHub(context);
		}
		return sInstance;
	}

	/**
	 * @return {@link SDKManager}
	 */
	public final SDKManager getSDKManager() {
		return SdkManagerImpl.getInstance(mContext);
	}

	/**
	 * Returns null until the SDK reports it is initialized; callers must handle null and cast the
	 * result themselves.
	 */
	public final Object getPointProduct(final POINTPRODUCTS pointproduct) {
		if ( !isReady() ) {
			return null;
		}

		return new PpDispatcherClient(mContext).getService(pointproduct.getPointProductEnum());
	}

	/**
	 * get specific USER_MANAGEMENT_ENTITY
	 *
	 * @param usermgt: identify which USER_MANAGEMENT_ENTITY
	 */
	public final Object getUserManagementEntity(final USER_MANAGEMENT_ENTITY usermgt) {
		if ( !isReady() ) {
			return null;
		}

		// The ordinal is the service id, so reordering USER_MANAGEMENT_ENTITY constants changes
		// which service is returned.
		return new EnablerDispatcherClient(mContext).getService(usermgt.ordinal());
	}

	/**
	 * True only when the manager, its initializer and the initialized flag are all present; any
	 * missing link counts as not ready.
	 */
	private boolean isReady() {
		final SDKManager sdkmanager = getSDKManager();
		if (null == sdkmanager) {
			return false;
		}

		final SDKManager.SDKInitializer initializer = sdkmanager.getInitializer();
		if (null == initializer) {
			return false;
		}

		return initializer.isInitialized();
	}
}
