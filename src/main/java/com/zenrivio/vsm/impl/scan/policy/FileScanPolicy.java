/*
 * Lets an optional VSMScanPolicy decide the final result for file-scheme scans, on top of the
 * per-task technology choice inherited from DefaultScanPolicy. Unlike AppScanPolicy, it keeps the
 * default cave handling.
 */
package com.zenrivio.vsm.impl.scan.policy;

import android.content.Context;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.sdk.vsm.scan.VSMScanPolicy;
import com.zenrivio.sdk.vsm.scan.VSMScanStrategy;
import com.zenrivio.vsm.impl.scan.VSMInfectedObjImpl;

public final class FileScanPolicy extends DefaultScanPolicy {
	protected final VSMScanPolicy policy;
	protected final Context appContext;

	public FileScanPolicy(Context context, VSMScanStrategy strategy, VSMScanPolicy policy) {
		this.appContext = context.getApplicationContext();
		this.strategy = strategy;
		this.policy = policy;
	}

        @Override
	public final ScanResult2 selectHigher(ScanResult2 tentative, ScanResult2 current) {
		// Results of other schemes, and all results when no policy was given, come back exactly as
		// the base chose them.
		ScanResult2 result =super.selectHigher(tentative, current);
		if (policy == null) {
			return result;
		}
		if (result != null && result.obj.scheme.equals(ContentType.FILE.mTypeName)) {
			VSMInfectedObjImpl vResult = new VSMInfectedObjImpl(result),
				vTentative = tentative != null ? new VSMInfectedObjImpl(tentative) : null,
				vCurrent = current != null ? new VSMInfectedObjImpl(current) : null;
			// The result is cleared so a null answer from the policy means no result; the answer
			// must be a VSMInfectedObjImpl or the cast throws.
			result = null;
			vResult = (VSMInfectedObjImpl)policy.resolveInfection(vResult, vTentative, vCurrent);
			if (vResult != null) {
				result = vResult.source;
			}
		}
		return result;

	}

	@Override
	public final String getName() {
		return ContentType.FILE.mTypeName;
	}

}
