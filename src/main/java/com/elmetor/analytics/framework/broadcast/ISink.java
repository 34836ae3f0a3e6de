package com.elmetor.analytics.framework.broadcast;

import java.util.Map;

/**
 * Where tracked hits go (a configured plugin).
 */
public interface ISink {

    String getName();

    boolean send(ITrackingItem item);

    boolean sendUserAttribute(Map<String, String> data);

    void setAppInstallStatus(String status);
}
