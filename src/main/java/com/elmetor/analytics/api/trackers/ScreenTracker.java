/*
 * Builds a screen-view tracker identified by "screen_view_" plus the screen name, and records the
 * screen through the parent's screen method. Event category, action, label and value are then
 * chained on through add, and each setter returns the same tracker.
 */
package com.elmetor.analytics.api.trackers;

import android.content.Context;

import com.elmetor.analytics.api.Keys;

public class ScreenTracker extends AnalyticsTracker
{

    public ScreenTracker(String screenName)
    {
        super(AnalyticsTrackerType.SCREEN, "screen_view_" + screenName);
        super.screen(screenName);
    }

    @Deprecated
    public ScreenTracker(Context c, String screenName)
    {
        super(c, AnalyticsTrackerType.SCREEN, "screen_view_" + screenName);
        super.screen(screenName);
    }

    public ScreenTracker category(String category)
    {
        this.add(Keys.Event.CATEGORY.value, category);
        return this;
    }

    public ScreenTracker action(String action)
    {
        this.add(Keys.Event.ACTION.value, action);
        return this;
    }

    public ScreenTracker label(String label)
    {
        this.add(Keys.Event.LABEL.value, label);
        return this;
    }

    public ScreenTracker value(int value)
    {
        // The integer is stored as its decimal text, so 42 becomes "42".
        this.add(Keys.Event.VALUE.value, String.valueOf(value));
        return this;
    }
}
