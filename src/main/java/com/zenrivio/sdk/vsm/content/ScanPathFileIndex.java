package com.zenrivio.sdk.vsm.content;

/**
 * Path of file to scan.
 */
public class ScanPathFileIndex  extends ScanPath {
    /**
     * File index: invalid index.
     */
    public static final int SCAN_PATH_INDEX_INVALID = -1;

    /**
     * File index: does not support file index.
     */
    public static final int SCAN_PATH_INDEX_NONE = 0;

    /**
     * File index: only support scanning sdcard.
     */
    public static final int SCAN_PATH_INDEX_SDCARD = 1;

    /**
     * File index: only support scanning media files.
     */
    public static final int SCAN_PATH_INDEX_MEDIA = 2;

    /**
     * File index: support scanning sdcard, media files, and browsebookmark / history files.
     */
    public static final int SCAN_PATH_INDEX_FULL = 3;

    /**
     * File index: only support scanning browsebookmark / history files.
     */
    public static final int SCAN_PATH_INDEX_BROWSE = 4;

    private final int mFileIndex;

    /**
     * Constructor of ScanPathFileIndex
     * @param path Path of file to scan.
     */
    public ScanPathFileIndex(final String path) {
        // A path given here always gets the browse index, 4.
        super(path);
        mFileIndex = SCAN_PATH_INDEX_BROWSE;
    }

    /**
     * Constructor of ScanPathFileIndex.
     * @param index Index of file to scan.
     */
    public ScanPathFileIndex(final int index) {
        // Index-only source: the path is null, so getPath returns null and toString starts with
        // "null", e.g. "null, FileIndex:2".
        super(null);
        mFileIndex = index;
    }

    /**
     * Get index of file to scan.
     * @return Index of file to scan.
     */
    public int getScanFileIndex() {
        return mFileIndex;
    }

    @Override
    public String toString() {
        return super.toString() + ", " + "FileIndex:" + mFileIndex;
    }

}
