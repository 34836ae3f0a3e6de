package com.zenrivio.stp.report;

public interface ReportManager {

    String NAME = "mfe.report";

    void report(Report report);
}
