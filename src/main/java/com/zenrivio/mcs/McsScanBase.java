/*
 * Wraps a native scan session. The constructor opens it against an McsBase handle and hands the
 * native open a CallbackForwarder that passes each callback on to the caller's ScanListener. Tasks
 * copy the session handle when built, create their own native task environment, and are submitted
 * in batches through addTasks. Each task adds either an in-memory buffer or a file path to the
 * caller's parameters. Result bundles a task with its detections and a tree of scanner, element
 * and scan profiles. Tasks must be built while the session is open; close sets the handle to 0, so
 * later calls on the session throw.
 */
package com.zenrivio.mcs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class McsScanBase
{
    
    /**
     * Innermost level of the result tree: an ElementProfile lists these in scans, and each one
     * carries its own detections and count; only type is public.
     */
    public static class ScanProfile 
    {
        public int type;
        private long size;
        private String name;
        private String path;
        private int count;
        private Detection detections[];

        ScanProfile(int type, String name, Detection[] detections, int count, long size, String path) throws McsException
        {
            this.type = type;
            this.name = name;
            this.detections = detections;
            this.count = count;
            this.size = size;
            this.path = path;
        }
    }

    /**
     * Middle level of the result tree. Each ScannerProfile holds these in elements, and each one
     * carries its own detections plus the ScanProfile array in scans.
     */
    public static class ElementProfile
    {
        private int type;
        private long size;
        private String name;
        private String path;

        private int count;
        public ScanProfile scans[];
        private Detection detections[];

        ElementProfile(int type, String name, Detection[] detections, ScanProfile[] scans, int count, long size, String path) throws McsException
        {
            this.type = type;
            this.name = name;
            this.detections = detections;
            this.scans = scans;
            this.count = count;
            this.size = size;
            this.path = path;
        }
    }

    /**
     * Top level of the per-scanner breakdown held in Result.scanners; type, count and elements are
     * public, while name, size and detections are reachable only inside McsScanBase.
     */
    public static class ScannerProfile
    {
        public int type;
        private long size;
        private String name;

        public int count;
        public ElementProfile elements[];

        private Detection detections[];
        

        ScannerProfile(int type, Detection[] detections, ElementProfile[] elements, int count, long size, String name) throws McsException
        {
            this.type = type;
            this.detections = detections;
            this.elements = elements;
            this.count = count;
            this.size = size;
            this.name = name;
        }
    }

    /**
     * One finding with its name, path, category, hash and start and end ints; offset is private
     * and is set only through the constructor.
     */
    public static class Detection
    {
        public String name;
        public String path;
        public int category;
        public String hash;
        public int start;
        public int end;
        
        private long offset;

        public Detection(String name, String path, int category, long offset, String hash, int start, int end)
        {
            this.name = name;
            this.path = path;
            this.category = category;
            this.offset = offset;
            this.hash = hash;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * The type of value completed hands to the listener: the task, its top-level detections and
     * the per-scanner profiles, with properties and status kept private.
     */
    public static class Result
    {
        public Task task;
        public Detection detections[];
        private McsProperty.Set properties;
        public ScannerProfile[] scanners;
        private int status;

        public Result(Task task, Detection[] detections, McsProperty.Set properties, ScannerProfile[] scanners, int status) throws McsException
        {
            this.task = task;
            this.detections = detections;
            this.properties = properties;
            this.scanners = scanners;
            this.status = status;
        }
    }
    
    /**
     * Base of every scan job. It copies the session handle at construction, so a task stays tied
     * to the session that was open at that moment. Subclass constructors must fill mTaskEnv
     * through McsScanTaskCreate, and the property and release calls pass both values.
     */
    public static class Task
    {
        private boolean finished;
        /**
         * Starts true and turns false only in release; after that, checkValid and addTasks refuse
         * the task.
         */
        private boolean valid = true;

        /**
         * Copied from McsScanBase; mTaskEnv stays 0 here until the subclass constructor sets it.
         */
        protected long handle;
        protected long mTaskEnv;

        public Object userData;

        protected Task(McsScanBase m, Object userData) throws McsException
        {
            if (m == null)
            {
                throw new McsException(0,6);
            }

            // checkOpen throws on a closed session; the zero test below repeats that check on the
            // copied value.
            m.checkOpen();
            handle = m.handle;
            if (handle == 0) 
            {
                throw new McsException(0,6);
            }

            this.userData = userData;
            finished = false;
        }

        private void checkValid() throws McsException
        {
            if (!valid) {
                throw new McsException(0,4);
            }
        }

        public final McsProperty getProperty(String pName, int pType) throws McsException
        {
            checkValid();
            return McsScanTaskGetProperty(handle, mTaskEnv, this, pName, pType);
        }

        public final void setProperty(String pName, McsProperty pProp) throws McsException
        {
            checkValid();
            // The single name and value pair is wrapped in a Set because the native call takes a
            // property set.
            McsScanTaskSetProperty(handle, mTaskEnv, new McsProperty.Set(pName, pProp));
        }

        public final void release() throws McsException
        {
            checkValid();
            // valid is cleared before the native release, so even if that call throws, the task is
            // already unusable and finalize will not try to release it again.
            valid = false;
            McsScanTaskRelease(handle, mTaskEnv);
        }

        /**
         * Releases a task that is still valid when it is collected. The environment is deleted in
         * the finally block, so it is freed even if release throws; release itself never deletes
         * it.
         */
        protected void finalize() throws Throwable
        {
            try
            {
                if (valid) {
                    release();
                }
            }
            finally
            {
                McsScanTaskDeleteEnv(mTaskEnv);
                super.finalize();
            }
        }

        /**
         * Asked for a property by name, together with a callback pointer; this base version sets
         * nothing and returns 0. FileScanTask overrides it.
         */
        protected int generateProperty(String pName, long propCallback)
        {
            return 0;
        }

    }
    

    /**
     * Shared pending and limit pair guarded by its own monitor; completed in CallbackForwarder
     * decrements pending and notifies when pending reaches limit or below.
     */
    final static class TaskCounter
    {
        public int pending = 0;
        public int limit = 0;
        private TaskCounter()
        {
        }
    }    
    
    
    public interface ScanListener
    {
        public int scanning(Task task, int result, String path);
        public void completed(Task task, Result result);
        public void reportCleanData(byte[] data);
    }

    
    /**
     * Inner, non-static class, so completed can reach the enclosing session's counter; scanning
     * and reportCleanData pass straight through to the listener.
     */
    final class CallbackForwarder implements ScanListener
    {
        private ScanListener listener;

        public CallbackForwarder(ScanListener listener)
        {
            this.listener = listener;
        }

        public final void completed(Task task, Result result)
        {
            try
            {
                listener.completed(task, result);
            }
            finally
            {
                // Runs in finally, so it happens even if the listener throws, and only for tasks
                // marked finished. Example: with limit 2 and pending 3, pending becomes 2 and 2 >=
                // 2, so every waiter on counter wakes. With pending 0 nothing changes, so the
                // count never goes negative.
                if (task.finished) {
                    // Wake waiters once the pending count drops to the limit
                    synchronized (counter) {
                        if (counter.pending > 0)
                        {
                            counter.pending--;
                            if (counter.limit >= counter.pending) {
                                counter.notifyAll();
                            }
                        }
                    }
                }
            }
        }

        public final void reportCleanData(byte[] data)
        {
            listener.reportCleanData(data);
        }

        public final int scanning(Task task, int result, String path)
        {
            return listener.scanning(task, result, path);
        }

    }
    
    private McsBase base;
    /**
     * Native session handle; 0 means closed, and checkOpen turns that into an exception.
     */
    private long handle;
    private TaskCounter counter;
    /**
     * Native entry points; the session handle, task handle and task environment all cross as raw
     * longs.
     */
    private static native long McsScanOpen(long mcsBase, McsParameter[] params, McsProperty.Set props, ScanListener listener) throws McsException;
    private static native void McsScanSetProperty(long mcsScan, McsProperty.Set props) throws McsException;
    private static native void McsScanAddTasks(long mcsScan, Task[] tasks, int count) throws McsException;
    private static native void McsScanClose(long mcsScan);
    private static native long McsScanTaskCreate(long handle, McsParameter[] params, McsProperty.Set staticProps, Task task) throws McsException;
    public static native void McsScanTaskSetProperty(long handle, long taskenv, McsProperty.Set props) throws McsException;
    public static native int McsScanTaskSetPropCB(long taskenv, String property_id, McsProperty ctnt);
    private static native McsProperty McsScanTaskGetProperty(long handle, long taskenv, Task task, String property_id, int dataType) throws McsException;
    private static native void McsScanTaskRelease(long handle, long task) throws McsException;
    private static native void McsScanTaskDeleteEnv(long callback);


    public McsScanBase(McsBase base, McsParameter[] params, McsProperty.Set props, ScanListener listener) throws McsException
    {
        if (base == null || listener == null) {
            throw new McsException(0, 6, "Parameters are invalid");
        }

        this.base = base;
        // The listener is wrapped so that each completed callback also updates counter.
        this.handle = McsScanOpen(base.getHandle(), params, props, new CallbackForwarder(listener)); 
        this.counter = new TaskCounter();
    }


    private void checkOpen() throws McsException
    {
        if (this.handle == 0) {
            throw new McsException(0, 4);
        }
    }

    /**
     * Synchronized with addTasks, so a batch cannot be submitted while the handle is being closed.
     * A second close throws because the handle is already 0.
     */
    public final synchronized void close() throws McsException
    {
        checkOpen();
        McsScanClose(this.handle);
        this.handle = 0;
    }

    public void setProperty(McsProperty.Set props) throws McsException
    {
        checkOpen();
        // A null or empty set is silently ignored, but only after the open check, so a closed
        // session still throws.
        if (props == null || props.getSize() == 0) {
            return;
        }
        McsScanSetProperty(this.handle, props);
    }

    public final void setProperty(String key, McsProperty value) throws McsException
    {
        setProperty(new McsProperty.Set(key, value));
    }

    public final synchronized void addTasks(Task[] task) throws McsException 
    {
        checkOpen();
        if (task == null || task.length == 0) {
            throw new McsException(0, 6, "Parameters are invalid");
        }
        
        // Every task is checked before any is submitted, so one released task rejects the whole
        // batch.
        for (int i = 0; i < task.length; i++)
        {
            if (!task[i].valid) {
                throw new McsException(0, 4);
            }
        }
        McsScanAddTasks(this.handle, task, task.length); 
    }
    
    /**
     * Scans an in-memory byte array, which reaches the native task as an extra parameter with id
     * 17.
     */
    public static final class BufferScanTask extends Task
    {
        private byte[] data;

        public BufferScanTask(McsScanBase m, byte[] data, McsParameter[] params, McsProperty.Set staticProps, Object userData) throws McsException
        {
            super(m, userData);
            if (data == null) {
                throw new McsException(0, 6, "Parameters are invalid");
            }

            this.data = data;

            McsParameter newParams[] = null;
            McsParameter ctnt = new McsParameter(17, data);
            // Any caller parameter with id 25 must hold a byte[] of exactly 32 bytes, or the
            // constructor throws. Null entries are skipped by this check but are still copied
            // below.
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if (params[i] != null && params[i].getID() == 25) {
                        if(params[i].getValue() instanceof byte[])
                        {
                            if (((byte[])params[i].getValue()).length != 32) {
                                throw new McsException(0, 6);
                            }
                        }
                        else{
                            throw new McsException(0, 6);
                        }
                    }
                }
                // The buffer parameter always goes last: with two caller parameters newParams has
                // three entries and index 2 holds it; with null params it is the only entry.
                newParams = new McsParameter[params.length + 1];
                System.arraycopy(params, 0, newParams, 0, params.length);
                newParams[params.length] = ctnt;
            } else {
                newParams = new McsParameter[]{
                    ctnt,
                };
            }
            // Must come after super, so that this.handle already holds the session handle;
            // staticProps is passed through unchanged.
            this.mTaskEnv = McsScanTaskCreate(this.handle, newParams, staticProps, this);
        }
    }


    /**
     * Scans a file by path. The path goes in as parameter id 16 and the file size as static
     * property "5000". Its SHA-256 is computed only when property "5012" is requested through
     * generateProperty.
     */
    public static class FileScanTask extends Task
    {
        @Override
        protected int generateProperty(String pName, long propCallback)
        {
            int result = 0;
            try
            {
              // Only "5012" is answered here; its digest goes back through McsScanTaskSetPropCB,
              // and that call's return value becomes the result.
              switch (pName)
              {
              case "5012":
                McsProperty fileHash = new McsProperty(digest("SHA-256"));
                return McsScanTaskSetPropCB(propCallback, pName, fileHash);
              default:
                break;
              }
            }
            catch (McsException e)
            {
              // A digest failure is reported as the negated error code instead of being thrown,
              // since this method returns an int status.
              return -(e.mError);
            }

            
            // Any other name falls through to the base version, which returns 0.
            result = super.generateProperty(pName, propCallback);
            
            return result;
        }

        /**
         * Streams the file in 8192-byte chunks, so memory use stays fixed for any file size. Any
         * failure, including an unknown algorithm name or an unreadable path, becomes
         * McsException. The stream is closed in every case, and errors from close are ignored.
         */
        private ByteBuffer digest(String hashType) throws McsException {
            InputStream in = null;
            ByteBuffer digest = null;
            try {
                MessageDigest md = MessageDigest.getInstance(hashType);
                in = new FileInputStream(this.path);
                byte buffer[] = new byte[8192];
                int n = 0;
                // read returns -1 at end of file, which ends the loop.
                while ((n = in.read(buffer)) > 0)
                {
                    md.update(buffer, 0, n);
                }
                byte[] hash = md.digest();
                digest = ByteBuffer.allocate(hash.length);
                digest.put(hash);
            } catch (Exception e) {
                throw new McsException(0, 1);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
            }
            return digest;
        }

        /**
         * Set once in the constructor, before getFileSize and, later, digest read it.
         */
        protected String path;
        protected FileScanTask(McsScanBase m, String path, McsParameter[] params, Object userData) throws McsException
        {
            super(m, userData);

            if (path == null) {
                throw new McsException(0, 6, "Path is null");
            }

            // exists also accepts directories; getFileSize then reports 0 for anything that is not
            // a regular file.
            if (!new File(path).exists()) {
                throw new McsException(0, 6, "Path is invalid");
            }

            this.path = path;

            McsParameter newParams[] = null;
            McsParameter ctnt = new McsParameter(16, path);
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    // Same 32-byte rule for id 25 as in BufferScanTask.
                    if (params[i] != null && params[i].getID() == 25) {

                        if(params[i].getValue() instanceof byte[])
                        {
                            if (((byte[])params[i].getValue()).length != 32) {
                                throw new McsException(0, 6);
                            }
                        }
                        else{
                            throw new McsException(0, 6);
                        }
                    }
                }
                newParams = new McsParameter[params.length + 1];
                System.arraycopy(params, 0, newParams, 0, params.length);
                newParams[params.length] = ctnt;
            } else {
                newParams = new McsParameter[]{
                    ctnt,
                };
            }

            // The size is read once, here; if the file grows later, "5000" still holds this value.
            McsProperty staticProps = new McsProperty(getFileSize());

            McsProperty.Set properties = new McsProperty.Set("5000", staticProps);
            // The one-entry set is wrapped in a further Set built from it before being passed as
            // static properties.
            McsProperty.Set propSet = new McsProperty.Set(properties); 
            this.mTaskEnv = McsScanTaskCreate(this.handle, newParams, propSet, this);
        }
        

        /**
         * Returns 0 for a path that is not a regular file, and converts SecurityException and
         * IllegalArgumentException into McsException.
         */
        protected final long getFileSize() throws McsException
        {
            boolean valid = false;
            File file = new File(this.path);
            try
            {
                valid = file.isFile();
            }
            catch (SecurityException e)
            {
                throw new McsException(0, 6, "SecurityException is thrown");
            }

            if (!valid) {
                return 0L;
            }
            try
            {
                return file.length();
            }
            catch (IllegalArgumentException e)
            {
                throw new McsException(0, 6, "IllegalArgumentException is thrown");
            }
            catch (SecurityException e)
            {
                throw new McsException(0, 6, "SecurityException is thrown");
            }
      }
    }
}
