/*
 * Hands out connection ids that keep growing across process restarts, and holds the current
 * connection id and connection time in static atomics that other code sets and reads.
 * generateLongID advances an in-memory counter. It seeds that counter from a value saved in
 * SharedPreferences and writes each new id back there, so the next process continues from it.
 */
package com.zenrivio.sdk.wifi.impl.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicLong;

public class IDUtils {
    private static final AtomicLong mCurrentId = new AtomicLong(0);
    private static final AtomicLong mCurrentConnectId = new AtomicLong(0);
    private static final AtomicLong mCurrentConnectTime = new AtomicLong(0);
    private static final String CONNECT_ID_SHARE_PREFERENCE = "__com.zenrivio.wifi.engine.oas.wificonnectid";

    /**
     * Uses a compare-and-set loop so concurrent callers each get a distinct id; a losing thread
     * rereads the counter and retries. Example: a fresh process with 41 persisted reads 0 in
     * memory, falls back to 41 and returns 42.
     */
    public static long generateLongID(Context ctx) {
        Context context = ctx.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(CONNECT_ID_SHARE_PREFERENCE, Context.MODE_PRIVATE);
        long previousValue;
        long newValue;
        do {
            previousValue = mCurrentId.get();
            // the in-memory id starts at 0, so fall back to the last persisted one
            long baseValue = previousValue;
            if(baseValue == 0){
                baseValue = sp.getLong(CONNECT_ID_SHARE_PREFERENCE,baseValue);
            }
            newValue = baseValue + 1;

            // Wraps to 1 instead of reaching Long.MAX_VALUE, so an id is never 0 and the counter
            // never overflows to a negative.
            if (newValue == Long.MAX_VALUE) {
                newValue = 1;
            }
        } while (!mCurrentId.compareAndSet(previousValue, newValue));
        // The write happens only after the counter update succeeds; apply() saves it
        // asynchronously.
        sp.edit().putLong(CONNECT_ID_SHARE_PREFERENCE,newValue).apply();
        return newValue;
    }

    public static long getCurrentConnectId() {
        return mCurrentConnectId.get();
    }

    public static void setCurrentConnectId(long connectId) {
        mCurrentConnectId.set(connectId);
    }

    public static long getCurrentConnectTime() {
        return mCurrentConnectTime.get();
    }

    public static void setCurrentConnectTime(long connectTime) {
        mCurrentConnectTime.set(connectTime);
    }
}
