package com.elmetor.analytics.framework.broadcast;

import java.util.Map;

/**
 * One tracked hit: its attributes, "Event.Type" among them.
 */
public interface ITrackingItem {

    Map<String, String> getData();
}
