/*
 * Returns the stored policy sync heartbeat, falling back to the license count config, which is 0
 * when unset or unparsable.
 */
package com.zenrivio.licensing;

import android.content.Context;

public final class PolicySyncHeartbeat {
  public static int getPolicySyncHeartbeat(Context paramContext) {
    return PolicyPreferences.getPolicySyncHb(paramContext, PolicyLicenseConfig.getCountConfig(paramContext));
  }
}
