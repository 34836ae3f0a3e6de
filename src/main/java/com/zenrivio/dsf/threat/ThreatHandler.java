package com.zenrivio.dsf.threat;

import com.zenrivio.dsf.scan.core.Threat;

/**
 * Resolves a threat under a topic and an index that are set through configure.
 */
public interface ThreatHandler {

    public void configure(final String topic, final int index);
    
    public String getName();
    
    public Threat resolve(final Threat threat);
}
