/*
 * Wraps a result Bundle read through fixed code and description keys; the getters fall back to 0
 * and null when a key is absent, and getResultBundle hands out a copy.
 */
package com.zenrivio.sdk.response;

import android.os.Bundle;

/**
 * ApiResult class holds result bundle received from service. This class includes result code
 * and result description.
 */
public class ApiResult {
    protected static final String RESULT_CODE = "result_code";
    protected static final String RESULT_DESC = "result_desc";
    
    protected Bundle mResultBundle;

    public ApiResult() {
        mResultBundle = new Bundle();
    }

    public ApiResult(Bundle resultBundle) {
        mResultBundle = resultBundle;
    }

    public ApiResult(int code, String desc) {
        // this() creates the Bundle before the two puts.
        this();
        mResultBundle.putInt(RESULT_CODE, code);
        mResultBundle.putString(RESULT_DESC, desc);
    }

    public int getResultCode() {
        return mResultBundle.getInt(RESULT_CODE, 0); 
    }

    public String getResultDesc() {
        return mResultBundle.getString(RESULT_DESC, null); 
    }

    public Bundle getResultBundle() {
        // Returns a shallow copy, so callers can add keys without changing this result.
        return new Bundle(mResultBundle);
    }

    @Override
    public String toString() {
        return mResultBundle.toString();
    }
}
