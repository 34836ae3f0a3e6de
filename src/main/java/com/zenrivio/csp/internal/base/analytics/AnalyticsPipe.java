/*
 * Enumerates the filter and transform stages an analytics event can pass through, each tied to a
 * code string; AnalyticsEvent.enablePipe uses these values as keys for per-event switches.
 */
package com.zenrivio.csp.internal.base.analytics;

public enum AnalyticsPipe {
    SEMANTICS_FILTER("SemanticsFilter"), SEMANTICS_TRANSFORM("SemanticsTransform"),
    GENERAL_FILTER("GeneralFilter"), MODULE_FILTER("ModuleFilter"),
    REGEX_FILTER("RegexFilter"), SIZE_RESTRICTION_FILTER("SizeRestrictionFilter"),
    SIZE_RESTRICTION_TRANSFORM("SizeRestrictionTransform"),
    RAW_FILTER("RawFilter"), RAW_TRANSFORM("RawTransform");

    private final String pipeCode;

    AnalyticsPipe(String pipeCode) {
        this.pipeCode = pipeCode;
    }
}
