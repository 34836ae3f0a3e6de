package com.zenrivio.vsm.impl.result;

import com.zenrivio.sdk.vsm.content.ArchivedFile;
import com.zenrivio.sdk.vsm.content.ScanPath;
import com.zenrivio.sdk.vsm.content.ScanSource;

/**
 * <code>ArchivedFileImpl</code> is an implementation of <code>ArchivedFile</code>
 *
 * @see ArchivedFile
 */
public final class ArchivedFileImpl implements ArchivedFile
{
    /**
     * The source of this file
     */
    private final ScanSource owner;
    
    /**
     * The relative path inside the owner
     */
    private final String path;
    
    /**
     * Constructor
     * @param owner - the owner path
     * @param path - relative file path
     */
    public ArchivedFileImpl(final String owner, final String path) {
        // A plain owner path is wrapped as a ScanPath so both constructors hold a ScanSource.
        this(new ScanPath(owner), path);
    }
    
    /**
     * Constructor
     * @param owner - the archive
     * @param path - relative file path
     */
    public ArchivedFileImpl(final ScanSource owner, final String path) {
        this.owner = owner;
        this.path = path;
    }

    /**
     * Get the owner of this archived file
     * @return the owner of this archived file
     */
    @Override
    public final ScanSource getOwner() {
        return owner;
    }

    @Override
    public final String getPath() {
        return path;
    }
    
    @Override
    public final String toString() {
        // The result has the form "owner: path", for example "/sdcard/a.zip: dir/b.txt"; a null
        // owner throws here.
        return owner.toString() + ": " + path;
    }
}
