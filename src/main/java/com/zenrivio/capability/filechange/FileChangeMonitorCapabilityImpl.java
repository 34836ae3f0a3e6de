/*
 * Composite capability filled by inflation. addItem sorts each child into either the list of
 * file-change monitors or the single strategy, and every other call is handed to that strategy
 * together with the list. Without a strategy it reports disabled and its watch calls do nothing.
 */
package com.zenrivio.capability.filechange;

import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.inflater.Inflater2.InflatableParent;
import com.zenrivio.capability.Capability;

import java.util.LinkedList;
import java.util.List;

public final class FileChangeMonitorCapabilityImpl
    implements InflatableParent<Object>, FileChangeMonitorCapability {

  @Override
  public final void onFinishInflate() {
  }

  @Override
  public final String getName3() {
    return "mfe:FileChangeMonitorCapability";
  }

  @Override
  public final boolean isEnabled() {
    // Enablement is decided entirely by the strategy over the collected monitors. With no strategy
    // the result is false.
    boolean enabled = strategy != null ? strategy.isAnyEnabled(capabilities) : false;

    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
      DebugLog2.verbose(TAG, "isSupported return: " + enabled);
    }

    return enabled;
  }

  @Override
  public final void addItem(Object obj) {
    if (obj instanceof FileChangeMonitorCapability) {
      capabilities.add((Capability) obj);

      if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
        DebugLog2.verbose(TAG, "addItem() " + obj.getClass().getName());
      }
    } else if (obj instanceof FileChangeMonitorStrategy) {
      // A later strategy replaces an earlier one, so the last one inflated is used.
      strategy = (FileChangeMonitorStrategy) obj;

      if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
        DebugLog2.verbose(TAG, "addItem() " + obj.getClass().getName());
      }
    } else {
      // Items of any other type are dropped after logging.
      if (DebugLog2.isLoggable(TAG, Log.WARN)) {
        DebugLog2.info(TAG, "addItem() doens't support " + obj.getClass().getName());
      }
    }
  }

  @Override
  public final void addWatch(String path, FileChangeObserver changeObserver) {
    if (strategy != null) {
      strategy.addWatch(capabilities, path, changeObserver);
    }
  }

  @Override
  public final void removeAllWatch() {
    if (strategy != null) {
      strategy.removeAllWatch(capabilities);
    }
  }

  private static final String TAG = "FileChangeMonitorCapabilityImpl";

  private FileChangeMonitorStrategy strategy = null;

  /**
   * A list keeps inflation order, which decides which enabled monitor a first-match strategy such
   * as the default picks.
   */
  private final List<Capability> capabilities = new LinkedList<Capability>();
}
