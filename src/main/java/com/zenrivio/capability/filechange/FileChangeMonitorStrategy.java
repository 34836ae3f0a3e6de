/*
 * Routes watch registration and clearing across a collection of capabilities. The enablement check
 * over that collection comes from CapabilityChecker.
 */
package com.zenrivio.capability.filechange;

import com.zenrivio.capability.Capability;
import com.zenrivio.capability.CapabilityChecker;
import com.zenrivio.capability.filechange.FileChangeMonitorCapability.FileChangeObserver;

import java.util.Collection;

public interface FileChangeMonitorStrategy extends CapabilityChecker {
  void addWatch(Collection<Capability> capabilities, String path,
      FileChangeObserver changeObserver);

  void removeAllWatch(Collection<Capability> capabilities);
}
