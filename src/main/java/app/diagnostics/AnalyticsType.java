package app.diagnostics;

/**
 * The device and app values the collectors report.
 */
public enum AnalyticsType implements AnalyticsCategory {
    APP_ID,
    APP_VERSION,
    BATTERY_LEVEL,
    BOOLEAN,
    CARRIER,
    DEVICE_ID,
    DEVICE_VENDOR,
    EXTERNAL_FREE_SPACE,
    EXTERNAL_STORAGE,
    FOREGROUND_TIME,
    INTERCEPT_DISABLED,
    IP_ADDRESS,
    LANGUAGE,
    MEMORY,
    MODEL,
    NETWORK_PROVIDER,
    OS_NAME,
    SDK_FRAMEWORK,
    SESSION_COUNTER,
    SESSION_ID,
    USER_ID,
    USERNAME
}
