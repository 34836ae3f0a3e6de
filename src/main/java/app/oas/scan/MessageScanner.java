/*
 * Watches the SMS/MMS content provider and queues on-access scans for messages that appear or
 * change. start takes a snapshot of the highest message ids, the latest drafts and the draft and
 * outbox id sets, then registers MessageObserver. Each burst of provider changes is collapsed into
 * one delayed run on the main thread. That run scans ids above the stored maxima, then calls
 * scanNewMessages to catch older ids that left the draft or outbox folders or were edited as
 * drafts, and each run replaces the snapshot the next one compares against. start and stop are
 * posted to the same main-thread handler, and enableLock guards the enabled flag and observer
 * registration.
 */
package app.oas.scan;

import android.Manifest;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import app.core.RealtimeScanner;
import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.android.collections.ThreadHandlers;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.TracedRunnable;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.impl.MessageBaseEnumerator;
import com.zenrivio.dsf.scan.impl.MessageScanObj;
import com.zenrivio.dsf.scan.impl.MmsMessageEnumerator;
import com.zenrivio.dsf.scan.impl.SmsScanEnumerator;
import com.zenrivio.utils.PermissionGroups;
import com.zenrivio.utils.PermissionSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Message scanner class for On Access message scanning. It observes
 * SMS/MMS changes and triggers message scanning (SMS/MMS).
 */
public final class MessageScanner extends OasScanner {
    private static final String LOG_TAG = "OasMessageScan";

    /**
     * Supplies the permission list that start checks before touching the provider; only READ_SMS
     * is listed, and without it start returns before anything is queried or registered.
     */
    static final class SmsPermissions implements PermissionSource {
        final MessageScanner scanner;
        SmsPermissions(MessageScanner scanner) {
            this.scanner = scanner;
        }
        @Override
        public String[] getPermissions() {
            List<String> permList = new LinkedList<String>();
            permList.add(Manifest.permission.READ_SMS);
            return permList.toArray(new String[0]);
        }
    }

    /**
     * Message Type
     *
     */
    static enum MessageType {
        /**
         * Selects which provider URIs, snapshot fields and enumerator class the helpers below use.
         */
        SMS,
        MMS
    }

    /**
     * Holds the registered observer; it is set and cleared only under enableLock, and start treats
     * a non-null value as already started.
     */
    MessageObserver observer = null;
    final class MessageObserver extends ContentObserver {
        public MessageObserver() {
            // Built with a null Handler, so onChange is dispatched without a looper; the method
            // only bumps a counter under observerLock and defers the real work to the main thread.
            super(null);
        }
        @Override
        public void onChange(boolean selfChange) {
            DebugLog2.verbose(LOG_TAG, "MessageObserver.onChange()");
            synchronized (observerLock) {
                // Each change takes a sequence number and posts a run 2000 ms later. Example:
                // three changes within two seconds take 1, 2 and 3; the runs holding 1 and 2 find
                // pendingChanges at 3 and return, and the third scans and resets the counter to 0.
                ++pendingChanges;
                final int pending = pendingChanges;
                // Only the last change posted within the delay triggers a scan
                ThreadHandlers.main().postDelayed(
                        new TracedRunnable("VSM", "scanNewMsg") {
                            @Override
                            public void run() {
                                synchronized (observerLock) {
                                    if (pending < pendingChanges) {
                                        return;
                                    }
                                    pendingChanges = 0;
                                }
                                // Serializes the read-compare-update of the id maxima and the
                                // draft and outbox snapshots.
                                synchronized (scanLock) {
                                    final String SMS_URI_ALL = "content://sms/";
                                    final String MMS_URI_ALL = "content://mms/";
                                    final String SEL_ID = "_id";

                                    // Ids above lastSmsId belong to messages added since the last
                                    // snapshot; an enumerator built from lastSmsId scans them at
                                    // priority 100.
                                    int maxSmsId = queryMaxId(SMS_URI_ALL, SEL_ID);
                                    if (maxSmsId > lastSmsId) {
                                        final SmsScanEnumerator smsEnum = new SmsScanEnumerator(context, lastSmsId);
                                        smsEnum.priority = 100;
                                        scanManager.scanPath("OasScanMsg", smsEnum);
                                    }
                                    // Must run before lastSmsId is updated, because
                                    // scanNewMessages reads lastSmsId as its cutoff and keeps only
                                    // ids at or below it, so messages covered by the range scan
                                    // above are not queued twice.
                                    scanNewMessages(MessageType.SMS);
                                    // Assigned even when the maximum fell, for example after
                                    // deletions, so the next comparison starts from the provider's
                                    // current highest id.
                                    lastSmsId = maxSmsId;

                                    // The same range scan, folder check and update order, repeated
                                    // for MMS against lastMmsId.
                                    int maxMmsId = queryMaxId(MMS_URI_ALL, SEL_ID);
                                    if (maxMmsId > lastMmsId) {
                                        final MmsMessageEnumerator mmsEnum = new MmsMessageEnumerator(context, lastMmsId);
                                        mmsEnum.priority = 100;
                                        scanManager.scanPath("OasScanMsg", mmsEnum);
                                    }
                                    scanNewMessages(MessageType.MMS);
                                    lastMmsId = maxMmsId;
                                }
                            }
                        },
                        2000l
                        );
            }
        }
    }
    
    /**
     * observerLock guards pendingChanges, scanLock serializes snapshot updates, and enableLock
     * guards enabled and observer and is also the monitor start waits on.
     */
    Object observerLock = new Object();
    private Object scanLock = new Object();
    Object enableLock = new Object();
    int pendingChanges = 0;
    /**
     * Highest provider _id seen per type; 0 until start fills them, and 0 again whenever the max
     * query fails.
     */
    int lastSmsId = 0;
    int lastMmsId = 0;
    /**
     * Latest draft per type from the previous run; a change in it triggers the edited-draft query
     * in scanNewMessages.
     */
    ScanObj smsDraft = null;
   ScanObj mmsDraft = null;
    /**
     * Message ids as decimal strings, as queryIds produces them; each observer run replaces them
     * with the current folder contents.
     */
    Set<String> smsDraftIds = new HashSet<String>();
    Set<String> mmsDraftIds = new HashSet<String>();    
    Set<String> smsOutboxIds = new HashSet<String>();
    Set<String> mmsOutboxIds = new HashSet<String>();
    /**
     * Main-thread handler that start and stop post to, so their bodies run one after another in
     * posting order.
     */
    private final Handler workHandler = ThreadHandlers.main(); 

    /**
     * Instantiates a new message scanner object.
     *
     * @param context the context
     * @param scanManager the scan manager
     */
    public MessageScanner(Context context, RealtimeScanner scanManager) {
        super(context, scanManager);
    }

    @Override
    public void start() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
        synchronized (enableLock) {
            // Returns early when already started or when READ_SMS is missing, so repeated start
            // calls register at most one observer.
            if (observer != null || enabled || !PermissionGroups.checkPermissions(context, new SmsPermissions(MessageScanner.this))) {
                return;
            }
            enabled = true;

            // The snapshot is taken before the observer exists, so the first change is compared
            // against the state at start time; the SMS outbox set merges the queued and outbox
            // folders.
            final String SEL_ID = "_id";
            lastSmsId = queryMaxId("content://sms/", SEL_ID);
            lastMmsId = queryMaxId("content://mms/", SEL_ID);
            smsDraft = getLatestDraft("content://sms/draft", MessageType.SMS);
            mmsDraft = getLatestDraft("content://mms/drafts", MessageType.MMS);
            smsDraftIds = queryAllIds("content://sms/draft", MessageType.SMS);
            mmsDraftIds = queryAllIds("content://mms/drafts", MessageType.MMS);
            smsOutboxIds = queryAllIds("content://sms/queued", MessageType.SMS);
            smsOutboxIds.addAll(queryAllIds("content://sms/outbox", MessageType.SMS));
            mmsOutboxIds = queryAllIds("content://mms/outbox", MessageType.MMS);
            // Registration runs on a TaskExecutor task, which registers only if observer is still
            // null and enabled still true, with descendants included, then calls notifyAll.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (enableLock) {
                        if (observer == null && enabled) {
                            observer = new MessageObserver();
                            context.getContentResolver().
                            registerContentObserver
                            (Uri.parse("content://mms-sms/"), true, observer);
                        }
                        enableLock.notifyAll();
                    }                   
                    DebugLog2.verbose(LOG_TAG, "Message OAS enabled");
                }
            });
            try {
                // wait releases enableLock so the task can take it, and blocks the main thread
                // until notifyAll; an interrupt is only logged.
                enableLock.wait();
            } catch (InterruptedException e) {
                if (DebugLog2.isLoggable(LOG_TAG, Log.DEBUG))
                    DebugLog2.verbose(LOG_TAG, "WAIT interupted");
            }
        }
            }
        });
    }

    @Override
    public void stop() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
        synchronized (enableLock) {
            // Unregisters only when an observer exists, while enabled is cleared in every case; a
            // stop posted after start runs only once start's wait has returned.
            if (enabled && observer != null) {
                context.getContentResolver().unregisterContentObserver(observer);
                observer = null;
            }
            enabled = false;
        }
        DebugLog2.verbose(LOG_TAG, "Message OAS disabled");
            }
        });
    }
    
    /**
     * Finds messages at or below the previous maximum id that still need a scan: ids that left the
     * draft folder, ids that left the outbox, and drafts dated after the previous latest draft
     * when that draft changed. All are merged into one set, so an id found by several checks is
     * scanned once, and the current folder state then becomes the new snapshot.
     */
    private void scanNewMessages(MessageType msgType) {
        Set<String> newMessages = new HashSet<String>();
        
        int prevMsgId;
        ScanObj prevLatestDraft;
        Set<String> prevDraftIds;
        Set<String> prevOutboxIds;
        Set<String> curOutboxIds;
        String draftUri;
        final String msgTypeStr;
        if (MessageType.SMS == msgType) {
            msgTypeStr = "SMS"; 
            prevMsgId = lastSmsId;
            prevLatestDraft = smsDraft;
            prevDraftIds = smsDraftIds;
            prevOutboxIds = smsOutboxIds;
            curOutboxIds = queryAllIds("content://sms/queued", MessageType.SMS);
            curOutboxIds.addAll(queryAllIds("content://sms/outbox", MessageType.SMS));
            draftUri = "content://sms/draft";
        } else if (MessageType.MMS ==  msgType) {
            msgTypeStr = "MMS";
            prevMsgId = lastMmsId;
            prevLatestDraft = mmsDraft;
            prevDraftIds = mmsDraftIds;
            prevOutboxIds = mmsOutboxIds;
            curOutboxIds = queryAllIds("content://mms/outbox", MessageType.MMS);
            draftUri = "content://mms/drafts";
        } else {
            return;
        }
        
        final ScanObj curLatestDraft = getLatestDraft(draftUri, msgType);
        final Set<String> curDraftIds = queryAllIds(draftUri, msgType);
        // Previous minus current gives ids that left the folder since the last run. Example:
        // drafts {4, 9} before and {9} now give {4}.
        Set<String> newDraftIds = subtractSets(prevDraftIds, curDraftIds);
        Set<String> newSentIds = subtractSets(prevOutboxIds, curOutboxIds);
        
        Set<String> modDraftIds = null;
        // The stored draft's date becomes the bound passed to queryIds; whether the draft changed
        // is decided by ScanObj equality.
        if (curLatestDraft != null && ! curLatestDraft.equals(prevLatestDraft)) {
            long prevLastDate;
            if (prevLatestDraft != null)
                prevLastDate = ((MessageScanObj)prevLatestDraft).getDate();
            else
                prevLastDate = ((MessageScanObj)curLatestDraft).getDate() - 1; // so that at least the latest draft is returned
            modDraftIds = queryIds(draftUri, prevLastDate, msgType);
        } else {
            if (DebugLog2.isLoggable(LOG_TAG, Log.DEBUG))
                DebugLog2.verbose(LOG_TAG, "No " + msgTypeStr + " editted draft message");
        }

        if (newDraftIds != null && newDraftIds.size() > 0) {
            for (String newDraftIdStr : newDraftIds) {
                try {
                    // Ids that are not integers are skipped by the empty catch. Example: with
                    // prevMsgId 50, ids 48 and 52 keep only 48, because ids above the cutoff are
                    // left to the range scan in the observer run.
                    int newDraftId = Integer.valueOf(newDraftIdStr);
                    if (newDraftId <= prevMsgId) {
                        newMessages.add(newDraftIdStr);
                    }
                } catch (Exception ex) { }
            }
        } else {
            if (DebugLog2.isLoggable(LOG_TAG, Log.DEBUG))
                DebugLog2.verbose(LOG_TAG, "No " + msgTypeStr + " new sent message from draft box.");
        }

        if (newSentIds != null && newSentIds.size() > 0) {
            for (String newSentIdStr : newSentIds) {
                try {
                    int newSentId = Integer.valueOf(newSentIdStr);
                    if (newSentId <= prevMsgId) {
                        newMessages.add(newSentIdStr);
                    }
                } catch (Exception ex) { }
            }            
        } else {
            if (DebugLog2.isLoggable(LOG_TAG, Log.DEBUG))
                DebugLog2.verbose(LOG_TAG, "No " + msgTypeStr + " new sent message from sending box.");
        }
        
        if (modDraftIds != null && modDraftIds.size() > 0) {
            for (String modDraftIdStr : modDraftIds) {
                try {
                    int ModDraftId = Integer.valueOf(modDraftIdStr);
                    if (ModDraftId <= prevMsgId) {
                        newMessages.add(modDraftIdStr);
                    }
                } catch (Exception ex) { }
            }         
        }
        
        // The collected ids are scanned through one enumerator built from the id list with a null
        // URI, at priority 100 under the same scan label.
        if (newMessages.size() > 0) {
            MessageBaseEnumerator msgEnumerator = null;
            if (MessageType.SMS == msgType)
                msgEnumerator = new SmsScanEnumerator(context, null,  new ArrayList<String>(newMessages));
            else if (MessageType.MMS == msgType)
                msgEnumerator = new MmsMessageEnumerator(context, null,  new ArrayList<String>(newMessages));

            if (null != msgEnumerator) {
                msgEnumerator.priority = 100;
                scanManager.scanPath("OasScanMsg", msgEnumerator);
            }
        }
        
        // SMS keeps the earlier latest draft when none is found now, while MMS stores the current
        // value, null included; both types replace their id sets.
        if (MessageType.SMS == msgType) {
            smsDraftIds = curDraftIds;
            smsOutboxIds = curOutboxIds;
            if (curLatestDraft != null)
                smsDraft = curLatestDraft;
        } else if (MessageType.MMS == msgType) {
            mmsDraftIds = curDraftIds;
            mmsOutboxIds = curOutboxIds;
            mmsDraft = curLatestDraft;
        }
    }
    
    /**
     * Reads a single max(_id) column from the URI. Returns 0 when context or cursor is null, the
     * cursor has no row, or reading throws; a returned cursor is closed in every path.
     */
    int queryMaxId(String dataUri, String SEL_ID) {
        final Uri dUri = Uri.parse(dataUri);
        Cursor cursor = null;
        int retVal = 0;

        if (null != context)
            cursor = context.getContentResolver().query(dUri, new String[]{ "max(" + SEL_ID + ")" }, null, null, null);

        if (null != cursor) {
            try {
                if (cursor.moveToFirst() == true) {
                    final int maxId = cursor.getInt(cursor.getColumnIndex("max(" + SEL_ID + ")"));
                    retVal = maxId;
                }
            } catch (Exception ex) {
                DebugLog2.info(LOG_TAG, "getMaxId()", ex);
            } finally {
                cursor.close();
            }
        }
        
        return retVal;
    }

    /**
     * Opens an enumerator over the draft URI with the bound -1000 and keeps only its first item,
     * or null when it yields none; the enumerator is closed before returning.
     */
    private ScanObj getLatestDraft(String dataUri, MessageType msgType) {
        long onDay = -1000;
        MessageBaseEnumerator msgEnum = null;
        if (MessageType.SMS == msgType)
            msgEnum = new SmsScanEnumerator(context, dataUri, onDay);

        else if (MessageType.MMS == msgType)
            msgEnum = new MmsMessageEnumerator(context, dataUri, onDay);

        ScanObj scanObj = null;
        if (null != msgEnum) {
            msgEnum.open();

            if (msgEnum.hasNext()) {
                scanObj = msgEnum.next();
            }
            msgEnum.close();
        }
        
        return scanObj;
    }
    
    private Set<String> queryAllIds(String dataUri, MessageType msgType) {
        return queryIds(dataUri, 0, msgType);
    }
    
    /**
     * Collects the message id of each non-null item as a decimal string, opening and closing the
     * enumerator here; the set is empty when it yields nothing.
     */
    private Set<String> queryIds(String dataUri, long onDay, MessageType msgType) {
        Set<String> msgIds = new HashSet<String>();
        
        MessageBaseEnumerator msgEnum = null;
        if (MessageType.SMS == msgType) {
            msgEnum = new SmsScanEnumerator(context, dataUri, onDay);
        } else if (MessageType.MMS == msgType) {
            msgEnum = new MmsMessageEnumerator(context, dataUri, onDay);
        }
        
        if (null != msgEnum) {
            msgEnum.open();

            while (msgEnum.hasNext()) {
                ScanObj scanObj = msgEnum.next();
                if (null != scanObj) {
                    int msgId = ((MessageScanObj)scanObj).getMsgId();
                    msgIds.add(String.valueOf(msgId));
                }
            }
            msgEnum.close();
        }
                    
        return msgIds;
    }
    
    /**
     * Returns set1 itself, not a copy, when either set is null or empty, so a null set1 comes back
     * null, which the callers check. Otherwise builds a new set: {3, 5, 8} minus {5} gives {3, 8}.
     */
    private static Set<String> subtractSets(Set<String> set1, Set<String> set2) {
        if (set1 == null || set1.size() == 0)
            return set1;
        if (set2 == null || set2.size() == 0)
            return set1;
        
        Set<String> outSet = new HashSet<String>();
        for (String str : set1) {
            if (! set2.contains(str))
                outSet.add(str);
        }
        
        return outSet;
    }

    /**
     * The same label that the observer run passes to scanPath.
     */
    @Override
    public String getScanName() {
        return "OasScanMsg";
    }
}
