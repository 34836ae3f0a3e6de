package com.zenrivio.stp.debug;

public interface Logger {

    boolean isLoggable(String tag, int level);

    void enable(boolean enable);

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
