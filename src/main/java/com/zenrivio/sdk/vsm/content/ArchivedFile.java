package com.zenrivio.sdk.vsm.content;

/**
 * A file inside another source (an archive or a message).
 */
public interface ArchivedFile extends ScanSource {
    ScanSource getOwner();

    String getPath();
}
