package com.elmetor.analytics.plugin.csp.constants;

/**
 * Names used by the CSP sink plugins: the options of their configuration, the attributes they add
 * to each hit and the JSON fields of the events they hand to the CSP client, which parses events
 * by these names ("event" wrapping applicationid, eventtype, timestamp, event_data, isHashed; raw
 * headers also fieldnames, storage_code and rawversion).
 */
public enum CSPKeys {

    CSP_CONFIG_APPLICATION_DEBUG("Application_Debug"),
    CSP_JSON_KEY_APP_TRACKER_ID("Product_TrackerId");

    public final String value;

    CSPKeys(String value) {
        this.value = value;
    }

    /** Attributes that the sinks add to every hit. */
    public enum CSPHighLevelKeys {
        CLIENT_ID("Device_Id"),
        CONFIGURATION_VERSION("Configuration_Version"),
        DATA_SOURCE("Data_Source"),
        DEVICE_ID_PROVIDER("Device_IdProvider"),
        LIMITED_AD_TRACKING("Device_LimitAdTracking");

        public final String value;

        CSPHighLevelKeys(String value) {
            this.value = value;
        }
    }

    /** Header fields of a raw event. */
    public enum CSPRawJsonKeys {
        CSP_JSON_HEADER_KEY_APPLICATION_ID("applicationid"),
        CSP_JSON_HEADER_KEY_EVENT_TYPE("eventtype"),
        CSP_JSON_HEADER_KEY_FIELD_NAME("fieldnames"),
        CSP_JSON_HEADER_KEY_RAW_VERSION("rawversion"),
        CSP_JSON_HEADER_KEY_ROOT_EVENT("event"),
        CSP_JSON_HEADER_KEY_STORAGE_CODE("storage_code"),
        CSP_JSON_HEADER_KEY_TIMESTAMP("timestamp");

        public final String value;

        CSPRawJsonKeys(String value) {
            this.value = value;
        }
    }

    /** Options of a CSP sink in the analytics configuration. */
    public enum CspConfigurationKeys {
        APPLICATION_ID("applicationId"),
        CUSTOM_POLICY("customPolicy"),
        DATA_INDEXES("dataIndexes"),
        EVENT_TYPE("eventType"),
        GA_TRACKER_ID("trackerId"),
        RAW_VERSION("rawVersion"),
        STORAGE_CODE("storageCode");

        public final String value;

        CspConfigurationKeys(String value) {
            this.value = value;
        }
    }

    /** Fields of a JSON event. */
    public enum CspJsonKeys {
        CSP_JSON_KEY_APPLICATION_ID("applicationid"),
        CSP_JSON_KEY_EVENT("event"),
        CSP_JSON_KEY_EVENT_DATA("event_data"),
        CSP_JSON_KEY_EVENT_TIMESTAMP("timestamp"),
        CSP_JSON_KEY_EVENT_TYPE("eventtype"),
        CSP_JSON_KEY_IS_HASHED("isHashed");

        public final String value;

        CspJsonKeys(String value) {
            this.value = value;
        }
    }
}
