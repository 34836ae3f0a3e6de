/*
 * Carries the settings of one scan request as mutable public fields and hands them to the scan
 * framework through ScanConfig, which reads only useCloudCache from here. SMS and MMS targets
 * start null and are created on demand by the ensure methods. Those methods, initMessages and
 * addDirEntry all return this, so calls can be chained. toString gives a one-line summary for
 * logging.
 */
package app.scan.config;

import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.sdk.vsm.ScanConfig;

import java.util.ArrayList;
import java.util.List;

public final class ScanRequest implements ScanConfig {


	/* app scan requested */
	public boolean appScan = false;
	
	public boolean downloadOnly = false;

    /* package name (if app scan) */
    public List<String> pkgNames = new ArrayList<String>();

	/* sms msg id (if sms scan)*/
    public MessageRequest smsMsg;
	/* mms msg id (if mms scan) */
    public MessageRequest mmsMsg;

	/* file index (if file scan) */
    public int fileIndex = 3;

	/* path (if dir scan) */
    public ArrayList<String> dirEntries = new ArrayList<String>();

    /**
     * Both filters start null; nothing in this class sets or reads them.
     */
    public ScanExecutor primaryFilter;
    public ScanExecutor secondaryFilter;

	private boolean cloudScanEnabled = true;
	public boolean localScan = true;
	public boolean cloudScan = false;

	/* scan levels */
	public boolean fullScan;

	/* whether to cancel the scan */
	public boolean cancelled = false;
	public boolean useCloudCache = true;
    private boolean cloudScanSupported = true;

    public ScanRequest() {
        // This overrides the false field initializer, so every new request starts with cloudScan
        // and localScan both true.
        cloudScan = true;
    }

	/**
	 * Returns a new list, so the caller can add or remove entries without changing dirEntries; the
	 * String elements themselves are shared.
	 */
	public final ArrayList<String> copyDirEntries() {
       return new ArrayList<String>(dirEntries);
	}
	
	
	/**
	 * Once this returns, hasSmsMsg, hasMmsMsg and hasMessages are all true; targets that already
	 * exist are kept as they are.
	 */
	public final ScanRequest initMessages() {
		ensureSmsMsg();
		ensureMmsMsg();
		return this;
	}
	
	/**
	 * False on a fresh request, because both message targets start null.
	 */
	public final boolean hasMessages() {
		return hasSmsMsg() || hasMmsMsg();
	}
	
	public final boolean hasSmsMsg() {
		return (smsMsg != null);
	}
	
	public final boolean hasMmsMsg() {
		return (mmsMsg != null);
	}
	
	/**
	 * Safe to call repeatedly: an existing SMS target keeps its ids and boxes. Chaining works, as
	 * in new ScanRequest().ensureSmsMsg().addDirEntry(path).
	 */
	public final ScanRequest ensureSmsMsg() {
		if (smsMsg == null) {
            smsMsg = new MessageRequest(MessageRequest.MessageType.SMS);
		}
		
		return this;
	}
	
	public final ScanRequest ensureMmsMsg() {
		if (mmsMsg == null) {
            mmsMsg = new MessageRequest(MessageRequest.MessageType.MMS);
		}
		
		return this;
	}
		
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("[Scan");

		sb.append(" -> App:");
        sb.append(appScan);

        sb.append(", Pkg Name:");
        sb.append(pkgNames);
		
		sb.append(", SmsMsg:");
        sb.append(smsMsg);

		sb.append(", MmsMsg:");
        sb.append(mmsMsg);

		sb.append(", FileIndex:");
        sb.append(fileIndex);

        sb.append(", Dir size:");
        // Only the count is printed, for example "Dir size:2", not the paths themselves.
        sb.append(dirEntries.size());

		sb.append(", CloudScan:");
        sb.append(cloudScan);

		sb.append(", LocalScan:");
        sb.append(localScan);

		sb.append(", DownloadOnly:");
        sb.append(downloadOnly);

		sb.append(", UseCloudCache:");
        sb.append(useCloudCache);

		sb.append(", CloudScanSupported:");
        sb.append(cloudScanSupported);

		sb.append("]");
		
		return sb.toString();
	}

    /**
     * Appends without checking for duplicates, so adding the same path twice stores it twice.
     */
    public final ScanRequest addDirEntry(String entry){
        dirEntries.add(entry);
        return this;
    }

	/* (non-Javadoc)
	 * @see com.zenrivio.sdk.vsm.ScanConfig#useCloudCache()
	 */
	@Override
	public final boolean useCloudCache() {
		// Returns the public field of the same name, which defaults to true.
		return useCloudCache;
	}

	
	/**
	 * Message request target.
	 *
	 */
	public static final class MessageRequest {
		/**
		 * Message type.
		 */
		public static enum MessageType {
			NONE, ALL, SMS, MMS
		}

		/* mms, sms message ids */
		public List<String> msgIds;

		/* msg boxes */
		public List<Integer> msgBoxes;

		/* message type: sms, mms */
		private final MessageType msgType;

		/**
		 * Constructs MessageRequest.
		 * 
		 * @param type type of the message.
		 */
		public MessageRequest(final MessageType type) {
			// Both lists start null. In equals two null lists match, but a null list and an empty
			// list do not.
			msgType = type;
			msgIds = null;
			msgBoxes = null;
		}

		@Override
		public final String toString() {
			return "[MsgReq: " + msgType.toString() + "], msgId:" + msgIds + ",MsgBox:" + msgBoxes;
		}
		
		@Override
		public final boolean equals(final Object other) {
			if (!(other instanceof MessageRequest)) {
				return false;
			}
			MessageRequest otherRequest = (MessageRequest)other;
			// The type is compared by identity, which is enough for an enum. The lists use
			// List.equals, so element order matters: ids ["1","2"] and ["2","1"] are not equal.
			return (msgType == otherRequest.msgType) &&
				(msgIds == null ? otherRequest.msgIds == null : msgIds.equals(otherRequest.msgIds)) &&
					(msgBoxes == null ? otherRequest.msgBoxes == null : msgBoxes.equals(otherRequest.msgBoxes));
		}
	}

}
