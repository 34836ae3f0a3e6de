/*
 * Startup component that, when initialized, traces a message and registers a new
 * MmsActivationManager with the SDK activation delegate; its other lifecycle hooks do nothing.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.activation.MmsActivationManager;
import com.zenrivio.stp.component.Component;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.enabler.activation.SdkActivationDelegate;

final class MmsInitComponent implements Component {
	private final Context appContext;

	MmsInitComponent(Context paramContext) {
		appContext = paramContext.getApplicationContext();
	}

	@Override
	public final String getName() {
		return "";
	}

	@Override
	public final void initialize() {
		String tag = "";
		String msg = "Initialization is called. Setting mms mgr";
		Tracer.d(tag, msg);
		SdkActivationDelegate delegate = new SdkActivationDelegate(appContext);
		MmsActivationManager manager = new MmsActivationManager(appContext);
		// Each initialize call builds and adds another manager instance; nothing here checks for
		// one added earlier.
		delegate.addComponent(manager);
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
