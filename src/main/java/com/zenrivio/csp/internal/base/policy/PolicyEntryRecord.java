package com.zenrivio.csp.internal.base.policy;

import com.zenrivio.csp.internal.base.database.DatabaseMarker;

/**
 * Wraps a PolicyEntry as a DatabaseMarker so the entry can be passed where that type is expected.
 */
public final class PolicyEntryRecord implements DatabaseMarker
{
    PolicyEntry entry;

    /**
     * Instantiates a new policy entry record.
     *
     * @param entry the policy entry instance
     */
    public PolicyEntryRecord(PolicyEntry entry)
    {
        this.entry = entry;
    }
}
