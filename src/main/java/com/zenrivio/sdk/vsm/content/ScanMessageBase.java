package com.zenrivio.sdk.vsm.content;

/**
 * A message source; a subtype that is not one of the known ones means all messages.
 */
public interface ScanMessageBase extends ScanSource {
}
