/*
 * Deletes the file at a threat's location. When the file is gone, it also removes the file's row
 * from the external MediaStore files table so media listings drop it. Success is judged by
 * re-checking whether the file exists, not by the return value of File.delete.
 */
package com.zenrivio.dsf.threat.action;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteFileAction extends ThreatAction {

    private List<String> contentTypes = null;
    
    public DeleteFileAction(final Context context) {
        super(context);
        // Unlike the base constructor, this dereferences context without a null check, so a null
        // context throws here.
        context2 = context.getApplicationContext();
    }


    /**
     * Its null initializer runs before the constructor body, so the value set there is kept.
     */
    private Context context2 = null;

    @Override
    public final List<String> getContentTypes() {
        if (contentTypes == null) {
            contentTypes = new ArrayList<String>(1);
            contentTypes.add(ContentType.FILE.mTypeName);
        }
        return contentTypes;
    }

    @Override
    public String getActionType() {
        return ActionType.Delete.mTypeName;
    }
    
	@Override
	public final boolean matchesContentType(final Threat threat) {
        if(threat==null)
            return false;
        else
		return getContentTypes().contains(threat.scheme);
	}

    @Override
    public final boolean doAction(Threat threat) {
    	if(threat==null)
    		return false;
    	
    	//delete the file at threat.location
    	new File(threat.location).delete();
    	// result is true when the file still exists, so it means failure; the method returns its
    	// negation.
    	boolean result =  new File(threat.location).exists();
    	if (result == false) {
    		// MediaStore.Files exists only from Honeycomb on, so older devices skip the index
    		// cleanup.
    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
    			Uri uriExternal = MediaStore.Files.getContentUri("external");
    			String Selection = MediaStore.Files.FileColumns.DATA + "=?";
    			String[] selectionArgs = new String[] { threat.location };
    			context2.getContentResolver().delete(uriExternal, Selection, selectionArgs);
    		}
    	}

        if (DebugLog2.isLoggable("DeleteFileAction", 3)) {
        	DebugLog2.verbose("DeleteFileAction",
        			"Result of delete file "
        					+ threat.location
        					+ " : "
        					+ (result ? "failed" : "successful"));
        }
        
        return !result;
    }

    /**
     * Always true, because doAction's existence check already serves as verification.
     */
    @Override
    public final boolean verifyAction(Threat threat) {
        return true;
    }


    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final String getDisplayName() {
        return "DeleteFileAction";
    }

    @Override
    public final String getDetail(Threat threat) {
        return null;
    }
}
