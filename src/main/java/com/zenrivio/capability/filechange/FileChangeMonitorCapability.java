/*
 * Contract for a capability that watches a path and reports created, changed and deleted files to
 * registered observers.
 */
package com.zenrivio.capability.filechange;

import com.zenrivio.capability.Capability;

public interface FileChangeMonitorCapability extends Capability {
  interface FileChangeObserver {
    void onFileCreated(String path);

    void onFileChanged(String path);

    void onFileDeleted(String path);
  }

  void addWatch(String path, FileChangeObserver changeObserver);

  void removeAllWatch();
}
