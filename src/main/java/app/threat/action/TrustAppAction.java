/*
 * Trusts a flagged app by recording its location and name as a TrustedPathStore.ScanPath2 in the
 * PackageMonitorImpl singleton, and reports whether addPath succeeded. It lists APP, SMS and MMS
 * content types, but matchesContentType narrows use to app threats of suspicious or
 * potentially-unwanted types. Verification always passes and no detail text is given.
 */
package app.threat.action;

import android.content.Context;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;

import app.core.TrustedPathStore;
import app.impl.PackageMonitorImpl;

import java.util.ArrayList;
import java.util.List;

public final class TrustAppAction extends ThreatAction {

	private List<String> contentTypes = null;

	public TrustAppAction(Context context) {
		super(context);
	}

	@Override
	public final List<String> getContentTypes() {
		if (contentTypes == null) {
			// Capacity 3 matches the three types added below; the list is built once and then
			// reused.
			contentTypes = new ArrayList<String>(3);
			contentTypes.add(ContentType.APP.mTypeName);
			contentTypes.add(ContentType.SMS.mTypeName);
			contentTypes.add(ContentType.MMS.mTypeName);
		}
		return contentTypes;
	}

	@Override
	public final String getActionType() {
		return ActionType.Trust.mTypeName;
	}

	@Override
	public final boolean verifyAction(Threat threat) {
		return true;
	}

	@Override
	public final String getDetail(Threat threat) {
		return null;

	}

	@Override
	public final String getDisplayName() {
        return "Trust App";
	}

	@Override
	public final boolean isSupported() {
		return true;
	}

	@Override
	public final boolean matchesContentType(Threat threat) {
		// Requires the APP scheme, so SMS and MMS threats never match here despite being listed.
		// An APP threat of any type other than Suspicious or the three PUP types, such as outright
		// malware, is also refused.
		return threat != null
				&& ContentType.APP.mTypeName.equals(threat.scheme)
				&& (threat.type == Threat.Type.Suspicious || threat.type == Threat.Type.PUP_ADWARE
						|| threat.type == Threat.Type.PUP_SPYWARE || threat.type == Threat.Type.PUP);
	}

	@Override
	public final boolean doAction(Threat threat) {
	    TrustedPathStore.ScanPath2 store = new TrustedPathStore.ScanPath2(threat.location, threat.name);
		// The threat's location and name form the trusted path record; success depends on whatever
		// addPath returns.
		return PackageMonitorImpl.getInstance(context).addPath(store);
	}
}
