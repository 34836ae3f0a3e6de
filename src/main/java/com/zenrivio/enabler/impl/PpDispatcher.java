package com.zenrivio.enabler.impl;

import android.content.Context;

import com.zenrivio.android.framework.ServiceManager2;
import com.zenrivio.sdk.POINTPRODUCTS;
import com.zenrivio.stp.framework.GenericDelegable;

/**
 * Framework service that hands out the point products: it maps a {@link POINTPRODUCTS} value to
 * the point product's service in the module framework.
 */
public final class PpDispatcher extends GenericDelegable {

    public static final String NAME = "mfe:PPDispatcher";

    /** Module framework names of the point products' services. */
    static final String SERVICE_VIRUS_SCAN = "vsm.virus.scan";
    static final String SERVICE_WIFI_PROTECT = "mfe.wifi";

    public PpDispatcher(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The point product's service, or null when the product has none or it is not running.
     */
    public Object getService(int pointProduct) {
        final String name;
        if (pointProduct == POINTPRODUCTS.VIRUS_SCAN.getPointProductEnum()) {
            name = SERVICE_VIRUS_SCAN;
        } else if (pointProduct == POINTPRODUCTS.WIFI_PROTECT.getPointProductEnum()) {
            name = SERVICE_WIFI_PROTECT;
        } else {
            return null;
        }
        return ServiceManager2.getInstance(getContext()).findService(name);
    }
}
