package com.zenrivio.sdk.vsm.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenrivio.vsm.impl.result.ArchivedFileImpl;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Multimedia messages to scan.
 */
public class ScanMultimediaMessage implements ScanMessageBase {
    private static final Uri CONTENT_URI_PART = Uri.parse("content://mms/part"); 
    private int mMsgId;

    /**
     * Constructor of ScanMultimediaMessage.
     * @param msgId ID of the multimedia message to scan.
     */
    public ScanMultimediaMessage(final int msgId) {
        mMsgId = msgId;
    }


    /**
     * Get all attachments of the MMS message for scanning.
     * @param ctx Application context.
     * @return Wrapped files of all attachments of the MMS message.
     */
    public ScanCombination getAttachements(Context ctx){
    	ScanCombination sc = null;
    	LinkedList<ScanSource> passed = new LinkedList<ScanSource>();
    	// Looks up the part rows whose mid column equals this message ID.
    	String where = new String("mid="+getMsgId());
    	// The query may return null; the loop then runs zero times and the result is empty.
    	Cursor cat = ctx.getContentResolver().query(CONTENT_URI_PART, null, where, null, null);
    	try{
    		String filename;
	    	while (cat!=null&& cat.moveToNext()){
	    		// If the column is absent the index is -1 and getString throws; the catch ends the
	    		// loop with the files found so far.
	    		int fileNameIndex = cat.getColumnIndex("_data");
	    		if ((filename=cat.getString(fileNameIndex)) != null) {
	    			passed.add(new ArchivedFileImpl(this,filename));
				}
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		// The cursor is closed on every path, including after an exception.
    		if(cat!=null){
    			cat.close();
    		}
    	}
    	final LinkedList<ScanSource> sources = passed;
    	
    	// Always returns a combination, possibly with no sources, never null.
    	sc = new ScanCombination() {
			@Override
			public Collection<ScanSource> getSources() {
				return sources;
			}
		};
			
    	return sc;
    }
    
    /**
     * Get the ID of multimedia message.
     * @return ID of the multimedia message for scanning.
     */
    public int getMsgId() {
        return mMsgId;
    }


    @Override
    public String toString() {
        return "Multimedia message" + " (" + mMsgId + ")";
    }
}
