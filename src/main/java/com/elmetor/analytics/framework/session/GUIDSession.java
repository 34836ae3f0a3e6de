/*
 * Hands out a random session id that stays the same while calls keep arriving within the idle
 * window, and replaces it once a gap between calls exceeds that window.
 */
package com.elmetor.analytics.framework.session;

import java.util.UUID;

public class GUIDSession implements ISession {
    private String mSessionId;
    private long mSessionDuration;
    private long lastUsedTime;
    private long hitSessionStartTime;

    public GUIDSession(long sessionDuration) {
        mSessionDuration = sessionDuration;
    }

    @Override
    public String getSessionId() {

        long currentTime = System.currentTimeMillis();

        // create new guid, only if sessionId is null or sessionDuration is finished
        if (mSessionId == null || (currentTime - lastUsedTime) > mSessionDuration) {
            mSessionId = UUID.randomUUID().toString();
            hitSessionStartTime = System.currentTimeMillis();
        }
        lastUsedTime = currentTime;
        return mSessionId;
    }

    @Override
    public String getHitSessionStartTime(){
        return Long.toString(hitSessionStartTime);
    }
}
