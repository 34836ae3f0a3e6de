/*
 * Holds one upload request: target app and event type, headers, body, content type, and its stored
 * row ids.
 */
package com.zenrivio.csp.internal.base.analytics.upload;

import java.util.ArrayList;
import java.util.HashMap;

public final class UploadPayload {
    String appId;
    String eventType;
    HashMap<String, String> headers;
    String body;
    public ArrayList<String> rowIds;
    String contentType;
}
