package com.zenrivio.csp.internal.constants;

/**
 * Keys of the values kept in shared preferences.
 */
public enum PreferenceKeyType {
    KEY_BACKUP_CD,
    KEY_COOKIE_STORE,
    KEY_DEVICE_ID,
    KEY_ENCRYPTION_ENABLED,
    KEY_FIRST_DATA_COLLECTION_TRIGGER_CALL,
    KEY_HARDWARE_GUID,
    KEY_LIFECYCLE_EVENT_UPLOADED,
    KEY_SDK_VERSION,
    KEY_SOFTWARE_GUID
}
