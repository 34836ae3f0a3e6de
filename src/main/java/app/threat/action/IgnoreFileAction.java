/*
 * Lets the user ignore a detected file by adding an IgnoreEntry built from the threat to the
 * IgnoreFileManager singleton, and reports the manager's result. It is filed under the Trust
 * action type with the FILE content type. It is offered only for threats whose location
 * FileStorage reports as not writable. Verification always passes and no detail text is given.
 */
package app.threat.action;

import android.content.Context;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;
import com.zenrivio.utils.FileStorage;

import app.core.IgnoreFileManager;
import app.core.IgnoreFileStore.IgnoreEntry;

import java.util.ArrayList;
import java.util.List;

public final class IgnoreFileAction extends ThreatAction {

	private List<String> contentTypes = null;
	
	public IgnoreFileAction(Context context) {
		super(context);
	}

	@Override
	public final List<String> getContentTypes() {
		// Built on first call and then reused, so every caller gets the same one-element list
		// instance.
		if (contentTypes == null) {
			contentTypes = new ArrayList<String>(1);
			contentTypes.add(ContentType.FILE.mTypeName);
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
		return "Ignore File";
	}

	@Override
	public final boolean isSupported() {
		return true;
	}

	@Override
	public final boolean matchesContentType(Threat threat) {
        if (threat == null ) {
                return false;
        }

        // only files that are not writable can be ignored
        FileStorage fs = new FileStorage(threat.location);
        // A writable location rejects the action, as does a null threat; only a non-writable file
        // can be ignored.
        if (fs.isWritable(context)) {
        	return false;
        }

        return true;
	}

	@Override
	public final boolean doAction(Threat threat) {
        IgnoreFileManager manager = IgnoreFileManager.getInstance(context);
        IgnoreEntry entry = new IgnoreEntry(threat);
        // The boolean from addFile becomes the action's success result.
        return manager.addFile(entry);
	}
}
