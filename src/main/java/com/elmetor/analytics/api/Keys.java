package com.elmetor.analytics.api;

/**
 * Attribute names of tracked hits.
 */
public final class Keys {

    private Keys() {
    }

    public enum Event {
        TYPE("Event.Type"),
        CATEGORY("Event.Category"),
        ACTION("Event.Action"),
        LABEL("Event.Label"),
        VALUE("Event.Value"),
        FEATURE("Event.Feature"),
        INTERACTIVE("Event.Interactive"),
        TRIGGER("Event.Trigger"),
        UNIQUE_ID("Event.UniqueId"),
        SCREEN("Screen.Name");

        public final String value;

        Event(String value) {
            this.value = value;
        }
    }

    public enum Campaign {
        CAMPAIGN_NAME("Campaign.Name"),
        CAMPAIGN_SOURCE("Campaign.Source"),
        CAMPAIGN_MEDIUM("Campaign.Medium"),
        CAMPAIGN_URL("Campaign.Url");

        public final String value;

        Campaign(String value) {
            this.value = value;
        }
    }
}
