/*
 * Chooses which of several file-change monitors does the work. A monitor counts only when it
 * implements FileChangeMonitorCapability and reports itself enabled. The enablement check is true
 * if any monitor qualifies, while adding and clearing watches go only to the first qualifying
 * monitor in iteration order.
 */
package com.zenrivio.capability.filechange;

import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.capability.Capability;
import com.zenrivio.capability.filechange.FileChangeMonitorCapability.FileChangeObserver;

import java.util.Collection;

public final class DefaultFileChangeMonitorCapabilityStrategy
    implements FileChangeMonitorStrategy {

  @Override
  public final boolean isAnyEnabled(Collection<Capability> capabilities) {
    // Null or empty collections leave this false. The loop does not stop early, so the result is
    // the same wherever the qualifying entry sits.
    boolean isSupported = false;

    if (capabilities != null && capabilities.size() != 0) {
      for (Capability capability : capabilities) {
        if (capability instanceof FileChangeMonitorCapability && capability.isEnabled()) {
          isSupported = true;
        }
      }
    }

    return isSupported;
  }

  @Override
  public final void addWatch(Collection<Capability> capabilities, String path,
      FileChangeObserver changeObserver) {
    if (capabilities == null || capabilities.size() == 0) {
      return;
    }

    for (Capability capability : capabilities) {
      if (capability instanceof FileChangeMonitorCapability && capability.isEnabled()) {
        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
          DebugLog2.verbose(TAG, "addWatch:" + path + " with observer: " + changeObserver);
        }

        ((FileChangeMonitorCapability) capability).addWatch(path, changeObserver);

        // Stopping here means later enabled monitors never receive this watch.
        break;
      }
    }
  }

  @Override
  public final void removeAllWatch(Collection<Capability> capabilities) {
    if (capabilities == null || capabilities.size() == 0) {
      return;
    }

    for (Capability capability : capabilities) {
      if (capability instanceof FileChangeMonitorCapability && capability.isEnabled()) {
        DebugLog2.verbose(TAG, "removeAllWatch:");

        ((FileChangeMonitorCapability) capability).removeAllWatch();

        // Only the first enabled monitor is cleared, which is the one addWatch chose as long as
        // enablement has not changed in between.
        break;
      }
    }
  }

  private static final String TAG = "DefaultFileChangeMonitorCapabilityStrategy";
}
