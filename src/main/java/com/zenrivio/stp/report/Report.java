package com.zenrivio.stp.report;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A named report carrying string fields, handed to the report channels.
 */
public class Report {

    private final String mName;

    private final LinkedHashMap<String, String> mFields = new LinkedHashMap<>();

    public Report(String name) {
        mName = name;
    }

    public final String getName() {
        return mName;
    }

    public synchronized void putField(String name, String value) {
        mFields.put(name, value);
    }

    public final synchronized String getField(String name) {
        return mFields.get(name);
    }

    public final synchronized String removeField(String name) {
        return mFields.remove(name);
    }

    public final synchronized Set<Map.Entry<String, String>> getAllFields() {
        return new LinkedHashMap<>(mFields).entrySet();
    }

    @Override
    public String toString() {
        return "Report { name = " + mName + ", fields = " + mFields + " }";
    }
}
