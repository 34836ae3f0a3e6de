package com.zenrivio.sdk.vsm.content;

/**
 * MMS messages of the inbox to scan.
 */
public class ScanInboxMultimediaMessages extends ScanMultimediaMessages {
}
