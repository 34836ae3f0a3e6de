/*
 * Undoes an ignore by removing the threat's IgnoreEntry from the IgnoreFileManager singleton, and
 * reports the manager's result. It matches threats whose scheme is the FILE content type. It
 * declares itself unsupported, and its verification step hands the threat to ThreatManagerImpl for
 * processing.
 */
package app.threat.action;

import android.content.Context;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;

import app.core.IgnoreFileManager;
import app.impl.ThreatManagerImpl;
import app.core.IgnoreFileStore.IgnoreEntry;

import java.util.ArrayList;
import java.util.List;

public final class RestoreIgnoreFileAction extends ThreatAction {

	private List<String> contentTypes = null;

	public RestoreIgnoreFileAction(Context context) {
		super(context);
	}

	@Override
	public final List<String> getContentTypes() {
		if (contentTypes == null) {
			contentTypes = new ArrayList<String>(1);
			contentTypes.add(ContentType.FILE.mTypeName);
		}
		return contentTypes;
	}

	@Override
	public final String getActionType() {
		return ActionType.Restore.mTypeName;
	}

	@Override
	public final boolean matchesContentType(Threat threat) {
		// Unlike IgnoreFileAction, this checks the threat's scheme rather than whether its
		// location is writable.
		return ((threat != null) && ContentType.FILE.mTypeName.equals(threat.scheme));
	}

	@Override
	public final boolean doAction(Threat threat) {
        IgnoreFileManager manager = IgnoreFileManager.getInstance(context);
        IgnoreEntry entry = new IgnoreEntry(threat);
        return manager.removeFile(entry);
	}

    @Override
    public final boolean verifyAction(Threat threat) {
    	// The threat is processed again with the flag set to true before verification reports
    	// success; the result is always true.
    	ThreatManagerImpl.getInstance(context).processThreat(true, threat);
        return true;
    }

	@Override
	public final String getDetail(Threat threat) {
        return null;
	}

	@Override
	public final String getDisplayName() {
		return "Restore Ignore File";
	}

	@Override
	public final boolean isSupported() {
        // Always false, so this action reports itself as unsupported even though doAction is
        // implemented.
        return false;
	}
}
