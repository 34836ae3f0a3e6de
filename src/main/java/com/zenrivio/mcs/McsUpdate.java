/*
 * Runs an update through the native library. The constructor opens an update session on an McsBase
 * handle with a listener that receives Status values and returns a boolean. exec then runs the
 * update with caller parameters. It wraps a non-null ScannerResult array in UpdateResult2 and
 * otherwise returns null.
 */
package com.zenrivio.mcs;

public class McsUpdate
{
	public interface UpdateListener
	{
		boolean updateStatus(Status status);
	}
	
	public static class UpdateResult2
	{
		public ScannerResult[] results;
		
		public UpdateResult2(ScannerResult[] res)
		{
			this.results = res;
		} 
	}
	
	public static class Status
	{
	    public int status;
	    public int progress;
	    public int total;
	    public int flags;
	    
	    /**
	     * The constructor's s, p, t and f fill status, progress, total and flags, in that order.
	     */
	    public Status(int s, int p, int t, int f)
	    {
	        status = s; progress = p; total = t; flags = f;
	    }
	}
	
	public static class ScannerResult
	{
	    
	    public int id;
	    public int status;
	    public int threats;
	    public int files;
	    public int folders;
	    public int archives;
	    public int scanTime;
	    public int flags;
	    public String name;
	    public String version;
	    
	    public ScannerResult(int id, int status, int threats, int files, int folders, int archives, int scanTime, int flags, String name, String version)
	    {
	        this.id = id;
	        this.status = status;
	        this.threats = threats;
	        this.files = files;
	        this.folders = folders;
	        this.archives = archives;
	        this.scanTime = scanTime;
	        this.flags = flags;
	        this.name = name;
	        this.version = version;
	    }
	}
	
	private static native long McsUpdateOpen(long handle, 
            McsParameter[] params, 
            McsProperty.Set props, 
            UpdateListener listener)
            throws McsException;
    
	private static native ScannerResult[] McsUpdateExec(long updateHandle, 
            McsParameter[] params) 
            throws McsException;
    
    public static native void McsUpdateClose(long updateHandle);
	
    /**
     * Public native update handle; while it is 0, checkOpen, and therefore exec, throws.
     */
    public long handle;
    
	public McsUpdate(McsBase mcsHandle,
                 McsProperty.Set props,
                 UpdateListener listener) throws McsException
    {
        if (mcsHandle == null) {
            throw new McsException(0, 6, "McsBase is not set");
        }
        // No parameters are passed when the session opens; callers supply them to exec instead.
        handle = McsUpdateOpen(mcsHandle.getHandle(), null, props, listener);
    }
	
	public final UpdateResult2 exec(McsParameter[] params) throws McsException
    {
        checkOpen();
        if (params != null)
        {
          for (int i = 0; i < params.length; i++)
          {
            // A parameter with id 8 is refused before the native call; null entries are skipped.
            if ((params[i] != null) && (params[i].getID() == 8)) {
              throw new McsException(0, 2);
            }
          }
        }
        ScannerResult[] results = McsUpdateExec(this.handle, params);
        if (results != null) {
		    return new UpdateResult2(results);
        }
		return null;
    	
    }
	
    public final void checkOpen() throws McsException
    {
        if (handle == 0) {
            throw new McsException(0, 4);
        }
    }
}
