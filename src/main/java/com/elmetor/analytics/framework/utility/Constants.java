/*
 * Shared string keys: configuration entry names, local storage names, and the attribute names
 * under which device, network and product details are reported.
 */
package com.elmetor.analytics.framework.utility;

public class Constants {

    /**
     * Keys for configuration entries.
     */
    public static final String NAME = "name";
    public static final String INTERVAL = "intervalMinutes";
    public static final String SCHEDULE = "schedule";
    public static final String SCHEDULER_NAME = "schedulerName";
    public static final String TYPE_FULL_NAME = "typeFullName";
    /**
     * Names for local stores; Utility's shared-preference helpers take a name like these as
     * preferenceName.
     */
    public static final String DEVICE_ID_SHARED_PREFS = "DeviceIDSharedPrefs";
    public static final String USER_ATTRIBUTE_STORE_DB = "USER_ATTRIBUTE_STORE_DB";
    public static final String ANALYTICS_COMMON_SHARED_PREFERENCE = "CommonSharedPrefs";

    /**
     * Attribute keys for device, network and product details.
     */
    public static final String DEVICE_PLATFORM = "Device_Platform";
    public static final String DEVICE_PLATFORM_ANDROID = "Android";
    public static final String USERAGENT = "Device_UserAgent";
    public static final String DEVICE_TIME_ZONE = "Device_Timezone";
    public static final String CSP_JSON_KEY_DEVICE_MODEL = "Device_Model";
    public static final String DEVICE_OS_VERSION = "Device_OSVersion";
    public static final String DEVICE_NETWORK_TYPE = "Device_NetworkType";
    public static final String NETWORK_OPERATOR_NAME = "Network_OperatorName";
    /**
     * The value DeviceUtils.getNetworkType returns when Wi-Fi is connected.
     */
    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String CSP_JSON_KEY_SCREEN_SIZE = "Device_ScreenResolution";
    public static final String CSP_JSON_KEY_DEVICE_LOCALE = "Device_Culture";
    public static final String CSP_JSON_KEY_APP_BUNDLE_ID = "Product_PackageId";
    public static final String CSP_JSON_KEY_APP_NAME = "Product_Name";
    public static final String NETWORK_MCC_MNC = "Network_OperatorMCCMNC";
    /**
     * The fallback getMobileNetworkType returns when the phone-state permission is missing or a
     * lookup throws.
     */
    public static final String NOT_AVAILABLE = "NA";
    public static final String CSP_APPLICATION_VERSION = "Product_Version";
    /**
     * Same strings as TelemetrySink's constants of these names; there, a hit whose Event.Type is
     * User_Attribute skips the sink's filter and goes to sendUserAttribute.
     */
    public static final String EVENT_TYPE_USER_ATTRIBUTE = "User_Attribute";
    public static final String HIGH_LEVEL_HIT_TYPE = "Event.Type";
    public static final String PRODUCT_CSP_CLIENT_ID = "Product_CSP_Id";
    public static final String CLIENT_ID = "Device_Id";
}
