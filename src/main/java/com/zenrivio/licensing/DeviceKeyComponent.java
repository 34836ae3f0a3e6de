/*
 * Startup component that derives the shared PrefsEncryptor secret key from a base key read from
 * license configuration and this device's id. Its other lifecycle hooks do nothing.
 */
package com.zenrivio.licensing;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.stp.component.Component;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.util.DeviceIdUtils;

final class DeviceKeyComponent implements Component {
	private Context appContext;

	DeviceKeyComponent(Context paramContext) {
		appContext = paramContext.getApplicationContext();
	}

	@Override
	public final String getName() {
		return "";
	}

	@Override
	public final void initialize() {

		PrefsEncryptor paramPrefsEncryptor = PrefsEncryptor.getInstance();
		Context paramContext = appContext;
		String baseEncKey = UaLicenseConfig.getFirstConfigValue(paramContext);
		// With no base key the method returns before touching the encryptor, so secretKey keeps
		// whatever value it already held.
		if (TextUtils.isEmpty(baseEncKey)) {
			Tracer.e("SMETR", "Base not available");
			return;
		}
		String deviceId = PrefsEncryptor.getDeviceId(paramContext);
		paramPrefsEncryptor.secretKey = DeviceIdUtils.getKeyUsingDeviceId(baseEncKey, deviceId);
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void onConfigurationChanged() {
	}

	@Override
	public final void onLowMemory() {
	}
}
