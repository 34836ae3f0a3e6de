/*
 * Wraps a Bundle that callers fill through typed put methods; getRequestData returns that same
 * Bundle, not a copy, so later puts show through it.
 */
package com.zenrivio.sdk.request;

import android.os.Bundle;

public class Request {

    protected Bundle mRequestData;

    public Request() {
        mRequestData = new Bundle();
    }

    public void putString(String key, String value) {
        mRequestData.putString(key, value);
    }

    public void putInt(String key, int value) {
        mRequestData.putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mRequestData.putBoolean(key, value);
    }

    public Bundle getRequestData() {
        return mRequestData;
    }

}
