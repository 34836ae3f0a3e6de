package com.zenrivio.stp.debug;

import android.util.Log;

public class SystemLogger implements Logger {

    private volatile boolean mEnabled = true;

    @Override
    public boolean isLoggable(String tag, int level) {
        return mEnabled;
    }

    @Override
    public void enable(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
