package com.elmetor.analytics.api.trackers;

/**
 * Attributes of the user, sent to every sink's user attributes.
 */
public class UserAttributes extends AnalyticsTracker {

    public UserAttributes() {
        super(AnalyticsTrackerType.USER_ATTRIBUTE, null);
    }

    @Override
    public UserAttributes add(String key, String value) {
        super.add(key, value);
        return this;
    }
}
