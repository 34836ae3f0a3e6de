/*
 * Media file change monitor provider whose isEnabled is final and only returns the inherited
 * result, so subclasses cannot change whether it is enabled.
 */
package com.zenrivio.vsm.impl.capability;

import android.content.Context;

import com.zenrivio.capability.media.MediaFileChangeMonitorProvider;

public class VSMMediaFileChangeMonitorProvider extends MediaFileChangeMonitorProvider {
    public VSMMediaFileChangeMonitorProvider(Context context) {
        super(context);
    }

    @Override
    public final boolean isEnabled() {
        return super.isEnabled();
    }
}
