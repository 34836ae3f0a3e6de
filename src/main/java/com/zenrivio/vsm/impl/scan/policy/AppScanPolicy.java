/*
 * Lets an optional VSMScanPolicy decide the final result for app-scheme scans, on top of the
 * per-task technology choice inherited from DefaultScanPolicy. It also pushes cave settings read
 * from VsmPropertyStore into the scanner whenever cave scanning is switched on.
 */
package com.zenrivio.vsm.impl.scan.policy;

import android.content.Context;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.impl.McsObjectScanner;
import com.zenrivio.sdk.vsm.scan.VSMScanPolicy;
import com.zenrivio.sdk.vsm.scan.VSMScanStrategy;
import com.zenrivio.vsm.impl.VsmPropertyStore;
import com.zenrivio.vsm.impl.scan.VSMInfectedObjImpl;

public final class AppScanPolicy extends DefaultScanPolicy {
	protected final VSMScanPolicy policy;
	protected final Context appContext;

	/**
	 * Only the application context is kept, and a null context throws here; a null strategy makes
	 * dispatch fall back to the base executor.
	 */
	public AppScanPolicy(Context context, VSMScanStrategy strategy, VSMScanPolicy policy){
		this.appContext = context.getApplicationContext();
		this.strategy = strategy;
		this.policy = policy;
	}

        @Override
	public final ScanResult2 selectHigher(ScanResult2 tentative, ScanResult2 current) {
		ScanResult2 result = super.selectHigher(tentative, current);
		if (policy == null) {
			return result;
		}
		if (result != null && result.obj.scheme.equals(ContentType.APP.mTypeName)) {
			VSMInfectedObjImpl vResult = new VSMInfectedObjImpl(result),
				vTentative = tentative != null ? new VSMInfectedObjImpl(tentative) : null,
				vCurrent = current != null ? new VSMInfectedObjImpl(current) : null;
			// The result is cleared first, so a null answer from resolveInfection drops it; the
			// answer must be a VSMInfectedObjImpl or the cast throws.
			result = null;
			vResult = (VSMInfectedObjImpl)policy.resolveInfection(vResult, vTentative, vCurrent);
			if (vResult != null)
				result = vResult.source;
		}
		return result;
	}

        @Override
	public final String getName() {
		return ContentType.APP.mTypeName;
	}

        @Override
	protected final void setCaveFlag(McsObjectScanner scanner, boolean on) {
		super.setCaveFlag(scanner, on);
		if (on) {
			VsmPropertyStore store = VsmPropertyStore.getInstance(appContext);
			// Each boolean is passed as 1 or 0, so with no stored keys the scanner gets 0, 0 and
			// -1.
			scanner.setCaveProperties(
					store.getBoolean("vsm.ca.force.use", false) ? 1 : 0,
					store.getBoolean("vsm.ca.can.use", false) ? 1 : 0,
				    store.getInt("vsm.ca.lupopt", -1));
		}
	}
}
