package app.network.request;

/**
 * What ApiCallRequest does about a failed call.
 */
public enum RecoveryAction {
    RETRY,
    CHECK_FOR_MAINTENANCE_MODE,
    REFRESH_TOKEN,
    RETRY_INVALID_CREDENTIALS,
    SHOW_ERROR
}
