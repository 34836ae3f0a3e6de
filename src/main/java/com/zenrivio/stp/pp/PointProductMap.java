package com.zenrivio.stp.pp;

import java.util.List;

/**
 * Service "mfe.ppmap": the point products of the licence.
 */
public interface PointProductMap {

    String NAME = "mfe.ppmap";

    /**
     * The entitlement bits of the point product with this URI, or 0 for an unknown URI.
     */
    long getEntitlementFromUri(String uri);

    /**
     * The point products' versions as "uri:version" pairs joined by ';'.
     */
    String getTechSdksVersion();

    List<PointProductConfig.Component> getPointProductComponents();
}
