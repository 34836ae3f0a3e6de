/*
 * Deletes a flagged SMS or MMS message from the platform's message providers when the threat's
 * scheme is an SMS or MMS content type. doAction hands the threat to deleteMessages, which splits
 * the colon-separated location into fields, builds a content URI and a selection from them, and
 * calls ContentResolver.delete. A delete that removes nothing still counts as success when a
 * follow-up query finds no matching row. getContentTypes builds its list once and reuses it, so
 * matchesContentType and callers see the same two type names.
 */
package com.zenrivio.dsf.threat.action;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;

import java.util.ArrayList;
import java.util.List;

/**
 * An action that delete sms and mms.
 */
public class DeleteMessageAction extends ThreatAction {
    /**
     * Built lazily by getContentTypes and, once created, holds exactly the SMS and MMS type names.
     */
    private List<String> supportedTypes = null;
    /**
     * Application context taken from the constructor argument; it stays null when the constructor
     * gets null, and deleteMessages then returns false without touching any provider.
     */
    private Context appContext = null;
    
    public DeleteMessageAction(Context context) {
        super(context);
        if (null != context) {
            appContext = context.getApplicationContext();
        }
    }

    @Override
    public final List<String> getContentTypes() {
        if (null == supportedTypes) {
            supportedTypes = new ArrayList<String>(2);
            supportedTypes.add(ContentType.SMS.mTypeName);
            supportedTypes.add(ContentType.MMS.mTypeName);
        }
        
        if (DebugLog2.isLoggable("DeleteMessageAction", Log.DEBUG)) {
            DebugLog2.verbose("DeleteMessageAction", "supported content types : "+supportedTypes);
        } 
        return supportedTypes;
    }

    @Override
    public String getActionType() {
        return ActionType.Delete.mTypeName;
    }

    @Override
    public final String getDetail(Threat threat) {
        return null;
    }

    @Override
    public final boolean matchesContentType(Threat threat) {
        if (null == threat) {
            return false;
        }
        // Matches when the threat's scheme equals one of the two type names; any other scheme,
        // including null, gives false.
        return getContentTypes().contains(threat.scheme);
    }

    @Override
    public final boolean doAction(Threat threat) {
        if(null == threat) return false;

        boolean ret = deleteMessages(threat);
        if (DebugLog2.isLoggable("DeleteMessageAction", Log.DEBUG)) {
            DebugLog2.verbose("DeleteMessageAction", "Result of delete message (id : "+threat.location+")  : "+(ret?"successful":"failed"));
        } 
        
        return ret;
    }

    @Override
    public final boolean verifyAction(Threat threat) {
        // Returns true without checking that the message row is gone.
        return true;
    }
    
    @Override
    public final String getDisplayName() {
        return "DeleteMessageAction";
    }
    
    @Override
    public final boolean isSupported() {
        return true;
    }
    

    private boolean deleteMessages(Threat threat) {
    	boolean success = false;
    	
        if(null == appContext || null==threat) return success;
        
        ContentResolver resolver = appContext.getContentResolver();
        if (null == resolver) return success;
        
        Uri contentUri = null;
        String selection = null;
        String args[] = null;
        // Fields are separated by ':'; field 0 is used as the message _id, field 1 as the date,
        // and field 3 chooses a narrower selection. Example: "12:500:x:3" splits into four fields.
        String[] location = TextUtils.split(threat.location, ":");

        // With two or more fields, a fourth field equal to "3" matches only the id plus the value
        // 3 in the type (SMS) or msg_box (MMS) column; otherwise the id and the date must both
        // match. Example: "12:500" deletes the SMS row with _id 12 and date 500.
        if (location.length >=2) {
            if (ContentType.SMS.mTypeName.equals(threat.scheme)) {
                
                contentUri = Uri.parse("content://sms/");
                
                if ((location.length >= 4) && (location[3].equals("3"))){ 
                   args = new String[] { location[0] };
                   selection = "_id=? and type=3";
                }else{
                   args = new String[] { location[0], location[1]};
                   selection = "_id=? and date=?";
                }
                
            } else if (ContentType.MMS.mTypeName.equals(threat.scheme)) {
                
            	contentUri = Uri.parse("content://mms/");
                
                if ((location.length >= 4) && (location[3].equals("3"))){
                	args = new String[] { location[0] };
                	selection = "_id=? and msg_box=3";
                } else{
                	args = new String[] { location[0], location[1] };
                	selection = "_id=? and date=?";
                }
            }
            
        } else {
            // A single field is the id alone, and the whole split array becomes the selection
            // arguments, so "12" gives _id=? with {"12"}.
            if (ContentType.SMS.mTypeName.equals(threat.scheme)) {
                contentUri = Uri.parse("content://sms/");
                selection = "_id=?";
                args = location;
            } else if (ContentType.MMS.mTypeName.equals(threat.scheme)) {
                contentUri = Uri.parse("content://mms/");
                selection = "_id=?";
                args = location;
            }
        
        }
        // The URI is still null when the scheme is neither SMS nor MMS, so such threats fail
        // without any delete.
        if(contentUri == null || selection == null) return success;
        int deleted = resolver.delete(contentUri, selection, args);
        if (DebugLog2.isLoggable("DeleteMessageAction", Log.DEBUG)) {
        	DebugLog2.verbose("DeleteMessageAction", "Number of message deleted is "+deleted);
        }
        
        // A positive row count is success.
        success = deleted > 0;
        // When no rows were deleted, the same selection is run as a query. An empty result means
        // the message is already absent, which also counts as success. Any exception from the
        // query leaves the result false.
        if(deleted == 0) {
        	Cursor messages = null; 
			try {
				messages = resolver.query(contentUri, null, selection, args, null);
				if (messages.getCount() == 0) {
					success = true; // Case of messages that didnot exist. so delete wont affect anything.
				}
			} catch (Exception e) {
				//Failed to query
			}finally {
				if(null != messages) {
					messages.close();
				}
			}
        }
        
        return success;
    }
    
}
