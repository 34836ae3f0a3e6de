package com.zenrivio.dsf.threat;

import com.zenrivio.dsf.scan.core.Threat;

/**
 * Resolves threats of one content type and hears when a resource is reported clean.
 */
public interface ThreatHandler {

    public void reportClean(final String uri, final int operation);
    
    public String getName();
    
    public Threat resolve(final Threat threat);
}
