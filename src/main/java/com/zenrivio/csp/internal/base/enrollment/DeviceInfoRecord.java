/*
 * Wraps the column strings of one tb_deviceinfo row so that DeviceInfoStore can cache it in
 * DBHandlerRegistry.
 */
package com.zenrivio.csp.internal.base.enrollment;

import com.zenrivio.csp.internal.base.database.DatabaseMarker;

import java.util.ArrayList;

//This class represents records in tb_deviceinfo table
public final class DeviceInfoRecord implements DatabaseMarker {
    /**
     * Ordered as deviceid, tempid, ttl, lastEnrollmentTime, enrollstatus.
     */
    ArrayList<String> values;

    public DeviceInfoRecord(ArrayList<String> values) {
        this.values = values;
    }
}
