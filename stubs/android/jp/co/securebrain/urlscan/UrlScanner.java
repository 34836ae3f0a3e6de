// Stand-in for the URL-scanner SDK's UrlScanner: only the client-id generation the inspection service calls.
package jp.co.securebrain.urlscan;

import java.util.UUID;

public final class UrlScanner {
    private UrlScanner() {}

    /** A new random client id (the caller stores the first one and keeps it). */
    public static String generateClientId() {
        return UUID.randomUUID().toString();
    }
}
