package com.zenrivio.sdk.vsm.content;

/**
 * SMS messages of the inbox to scan.
 */
public class ScanInboxTextMessages extends ScanTextMessages {
}
