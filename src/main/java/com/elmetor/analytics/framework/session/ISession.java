/*
 * Supplies the current session id and its start time as text.
 */
package com.elmetor.analytics.framework.session;

public interface ISession {
    String getSessionId();
    String getHitSessionStartTime();
}
