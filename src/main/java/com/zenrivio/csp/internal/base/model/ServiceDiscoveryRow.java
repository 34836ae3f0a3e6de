/*
 * Wraps one tb_servicediscovery row's column strings, in query order, so DBHandlerRegistry can
 * hold it between loads.
 */
package com.zenrivio.csp.internal.base.model;

import java.util.ArrayList;

import com.zenrivio.csp.internal.base.database.DatabaseMarker;

public final class ServiceDiscoveryRow implements DatabaseMarker {

    ArrayList<String> columns;

    public ServiceDiscoveryRow(ArrayList<String> columns) {
        this.columns = columns;
    }

}
