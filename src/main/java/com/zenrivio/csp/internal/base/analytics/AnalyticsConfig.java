/*
 * Plain data holder for one analytics pipe's policy settings: flags, numeric limits, several
 * string lists and an attached RecordBatch, with no logic of its own.
 */
package com.zenrivio.csp.internal.base.analytics;

import java.util.ArrayList;

public class AnalyticsConfig {
    private static final String TAG = "e";

    public String name;
    public boolean ready;
    public boolean allowed;
    public boolean active;
    public boolean locked;
    public boolean strict;
    public int level;
    public int count;
    public int maxSize;
    public int limit;
    public boolean enabledFlag;
    public ArrayList<String> includeList;
    public ArrayList<String> excludeList;
    public ArrayList<String> filterList;
    public ArrayList<String> pipeList;
    public ArrayList<String> tagList;
    public boolean flag;
    public RecordBatch recordBatch;
}
