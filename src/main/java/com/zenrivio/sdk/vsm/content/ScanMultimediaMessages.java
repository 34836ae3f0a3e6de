package com.zenrivio.sdk.vsm.content;

/**
 * All MMS messages to scan.
 */
public class ScanMultimediaMessages implements ScanMessageBase {
}
