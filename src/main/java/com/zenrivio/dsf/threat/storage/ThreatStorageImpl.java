/*
 * Declares no members of its own and is the instance that ThreatStorageProvider hands out.
 */
package com.zenrivio.dsf.threat.storage;

public final class ThreatStorageImpl implements ThreatStorage {

}
