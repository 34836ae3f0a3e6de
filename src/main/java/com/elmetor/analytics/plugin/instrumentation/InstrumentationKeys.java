/*
 * Holds the names used in the instrumentation XML. Some are element tags (instrumentation,
 * system-info, apps, app-info); the rest are attribute names that InstrumentationPlugin looks up
 * in posted data and writes onto those elements.
 */
package com.elmetor.analytics.plugin.instrumentation;

public enum InstrumentationKeys {

	/**
	 * Keys of xml attributes.
	 */
	UNIQUE_ID ("UniqueId"),
	MID ("mid"),
	HARDWARE_ID ("hardware_id"),
    MODEL_IDENTIFIER("ModelIdentifier"),
	INSTRU_SOURCE ("instru_source"),
	INSTRUMENTATION ("instrumentation"),
	MCC_MNC ("mcc_mnc"),
    COUNTRY ("country"),
	SYSTEM_INFO ("system-info"),
	OS ("os"),
	OS_TELCO ("os_telco"),
	OS_VERSION ("os-version"),
	IS_CDMA ("is_cdma"),
	PACKAGE_ID ("packageid"),
	UID ("uid"),
	APP_ID ("appid"),
	AFFID ("affid"),
	CONTENT_VERSION ("content_version"),
	VERSION ("version"),
	MARKETING_CAMPAIGN ("marketing_campaign"),
	MOBILE_SUBSCRIPTION_TYPE ("mobile_subscription_type"),
	PRODUCT_OFFERING ("product_offering"),
	PRODUCT_INSTALLER ("product_installer"),
	REGISTRATION_DATE ("registration_date"),
	LAST_ENGAGED_DATE ("last_engaged_date"),
	TOTAL_ENGAGED_COUNT ("total_engaged_count"),
	APP_INFO ("app-info"),
	APPS ("apps");

	/**
	 * The exact tag or attribute text; for attributes it is also the key looked up in the posted
	 * data map.
	 */
	public final String value;
	private InstrumentationKeys(String value) {
		this.value = value;
	}
}
