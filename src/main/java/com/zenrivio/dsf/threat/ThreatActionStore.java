/*
 * Lookup of threat actions by action type and content type, with getNext stepping through them in
 * order.
 */
package com.zenrivio.dsf.threat;

import java.util.List;

public interface ThreatActionStore {

    public List<ThreatAction> getAll(final String actionType, final String contentType);

    public ThreatAction getFirst(final String actionType, final String contentType);

    public ThreatAction getNext(final ThreatAction prev, final String contentType);

}
