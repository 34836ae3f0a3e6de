/*
 * Builds an analytics report of a chosen kind: Builder takes a TYPE, creates an SdkReport named by
 * that type's mName, and each setter stores one string field through StrictReport.putField and
 * returns the builder for chaining. There is no build step. Callers read the public report field,
 * so the builder and the caller share the same report instance, and setters called later still
 * change it.
 */
package com.zenrivio.analytics.report;

import com.zenrivio.stp.report.StrictReport;

/**
 * Analytics report, built through {@link Builder}.
 */
public final class SdkReport extends StrictReport {

    /**
     * Public and mutable, with no Builder setter; it is printed by toString next to the base
     * report's own text.
     */
    public boolean mForced = false;

    /**
     * Report kinds; only mName reaches the report, where it becomes the name passed to
     * StrictReport, for example EVENT gives a report named "event".
     */
    public enum TYPE {

        /**
         * Screen view type.
         */
        SCREEN(0, "screen"),

        /**
         * Event type.
         */
        EVENT(1, "event"),

        /**
         * Timing type of reports.
         */
        TIMING(2, "timing"),

        /**
         * Campaign type of reports.
         */
        CAMPAIGN(3, "campaign");

        private final int mId;
        public final String mName;

        private TYPE(int id, String name) {
            mId = id;
            mName = name;
        }
    }

    /**
     * Package-private, so code outside this package gets a report only through Builder.
     */
    SdkReport(String name) {
        super(name);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SdkReport { super = ").append(super.toString()).append(", ");
        sb.append("mForced = ").append(mForced).append(" }");
        return sb.toString();
    }

    public static final class Builder {
        public final SdkReport report;

        /**
         * The report exists from construction, so the setters may run in any order, and calling
         * one twice passes the same field name to putField again.
         */
        public Builder(TYPE type) {
            report = new SdkReport(type.mName);
        }

        public final Builder setEvent(final String event) {
            report.putField("event", event);
            return this;
        }

        public final Builder setFeature(final String feature) {
            report.putField("feature", feature);
            return this;
        }

        public final Builder setCategory(final String category) {
            report.putField("category", category);
            return this;
        }

        public final Builder setAction(final String action) {
            report.putField("action", action);
            return this;
        }

        public final Builder setLabel(final String label) {
            report.putField("label", label);
            return this;
        }

        public final Builder setTrigger(final String trigger) {
            report.putField("trigger", trigger);
            return this;
        }

        public final Builder setEventLabel1(final String label) {
            report.putField("Event.Label.1", label);
            return this;
        }

        public final Builder setEventLabel2(final String label) {
            report.putField("Event.Label.2", label);
            return this;
        }

        /**
         * Covers field names without a dedicated setter; it makes the same StrictReport.putField
         * call the named setters make.
         */
        public final Builder putField(final String name, final String value) {
            report.putField(name, value);
            return this;
        }
    }
}
