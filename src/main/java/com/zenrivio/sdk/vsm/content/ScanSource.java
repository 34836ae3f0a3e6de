package com.zenrivio.sdk.vsm.content;

/**
 * Something to scan.
 */
public interface ScanSource {
}
