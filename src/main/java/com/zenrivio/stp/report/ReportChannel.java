package com.zenrivio.stp.report;

public interface ReportChannel {

    void initialize();

    boolean isAvailable();

    void onReport(Report report);
}
