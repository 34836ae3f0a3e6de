/*
 * Marker type with no methods; ConnectionRequest stores one as an optional client.
 */
package com.zenrivio.csp.common.interfaces;

public interface ConnectionClient {
}
