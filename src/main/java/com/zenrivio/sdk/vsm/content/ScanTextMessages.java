package com.zenrivio.sdk.vsm.content;

/**
 * All SMS messages to scan.
 */
public class ScanTextMessages implements ScanMessageBase {
}
