package com.zenrivio.csp.internal.base.database;

/**
 * Marker interface.
 */
public interface DatabaseMarker {
}
