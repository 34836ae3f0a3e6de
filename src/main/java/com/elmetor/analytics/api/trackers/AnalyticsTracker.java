package com.elmetor.analytics.api.trackers;

import android.content.Context;

import com.elmetor.analytics.api.Keys;
import com.elmetor.analytics.framework.AnalyticsContext;
import com.elmetor.analytics.framework.broadcast.ITrackingItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the attributes of one hit; {@link #finish()} hands it to the configured sinks.
 */
public class AnalyticsTracker implements ITrackingItem {

    private final Map<String, String> mData = new HashMap<>();

    protected AnalyticsTracker(AnalyticsTrackerType type, String name) {
        mData.put(Keys.Event.TYPE.value, type.value);
        if (name != null) {
            mData.put(Keys.Event.UNIQUE_ID.value, name);
        }
    }

    @Deprecated
    protected AnalyticsTracker(Context c, AnalyticsTrackerType type, String name) {
        this(type, name);
    }

    public AnalyticsTracker add(String key, String value) {
        if (key != null && value != null) {
            mData.put(key, value);
        }
        return this;
    }

    public AnalyticsTracker screen(String screenName) {
        return add(Keys.Event.SCREEN.value, screenName);
    }

    @Override
    public Map<String, String> getData() {
        return new HashMap<>(mData);
    }

    /**
     * Sends the hit; false when analytics is not initialized or no sink took it.
     */
    public boolean finish() {
        return AnalyticsContext.getContext().track(this);
    }
}
