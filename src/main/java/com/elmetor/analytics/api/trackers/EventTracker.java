package com.elmetor.analytics.api.trackers;

import com.elmetor.analytics.api.Keys;

/**
 * A named event with its category, action, labels and value.
 */
public class EventTracker extends AnalyticsTracker {

    public EventTracker(String eventName) {
        super(AnalyticsTrackerType.EVENT, eventName);
    }

    public EventTracker category(String category) {
        add(Keys.Event.CATEGORY.value, category);
        return this;
    }

    public EventTracker action(String action) {
        add(Keys.Event.ACTION.value, action);
        return this;
    }

    public EventTracker label(String label) {
        add(Keys.Event.LABEL.value, label);
        return this;
    }

    public EventTracker label1(String label) {
        add(Keys.Event.LABEL.value + ".1", label);
        return this;
    }

    public EventTracker label2(String label) {
        add(Keys.Event.LABEL.value + ".2", label);
        return this;
    }

    public EventTracker label3(String label) {
        add(Keys.Event.LABEL.value + ".3", label);
        return this;
    }

    public EventTracker label4(String label) {
        add(Keys.Event.LABEL.value + ".4", label);
        return this;
    }

    public EventTracker label5(String label) {
        add(Keys.Event.LABEL.value + ".5", label);
        return this;
    }

    public EventTracker value(int value) {
        add(Keys.Event.VALUE.value, String.valueOf(value));
        return this;
    }

    public EventTracker feature(String feature) {
        add(Keys.Event.FEATURE.value, feature);
        return this;
    }

    public EventTracker interactive(boolean interactive) {
        add(Keys.Event.INTERACTIVE.value, String.valueOf(interactive));
        return this;
    }

    public EventTracker trigger(String trigger) {
        add(Keys.Event.TRIGGER.value, trigger);
        return this;
    }

    @Override
    public EventTracker screen(String screenName) {
        super.screen(screenName);
        return this;
    }
}
