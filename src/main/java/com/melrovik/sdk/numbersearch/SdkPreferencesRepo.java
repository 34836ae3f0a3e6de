package com.melrovik.sdk.numbersearch;

/**
 * The SDK's stored settings and time stamps; implemented by SdkPreferencesRepositoryImpl.
 */
public interface SdkPreferencesRepo {
    boolean isEnabled();

    void setEnabled(boolean value);

    /** The user key stored by setAccessToken (key "ApiKey"). */
    String getApiKey();

    void setAccessToken(String value);

    long getServerGivenTimeMillis();

    void setServerGivenTimeMillis(long value);

    long getLastSendTimeMillisForOperationLog();

    void setLastSendTimeMillisForOperationLog(long value);

    long getLastCheckTimeMillis();

    void setLastCheckTimeMillis(long value);

    long getLastUpdatedTimeMillis();

    void setLastUpdatedTimeMillis(long value);

    long getNextUpdateTimeMillis();

    void setNextUpdateTimeMillis(long value);

    long getSyncTimeMillis();

    void setSyncTimeMillis(long value);

    boolean isMigrated();

    void setMigrated(boolean value);

    long getLastTokenTimeMillis();

    void setLastTokenTimeMillis(long value);

    boolean isNotificationEnabled();

    void setNotificationEnabled(boolean value);

    int getRevision();

    void setRevision(int value);
}
