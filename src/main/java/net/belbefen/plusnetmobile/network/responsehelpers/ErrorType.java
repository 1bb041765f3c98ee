package net.belbefen.plusnetmobile.network.responsehelpers;

/**
 * Represents various error types that can occur in functions and network calls.
 */
public enum ErrorType {
    /**
     * Append new constants at the end, so the ordinal of each existing constant stays the same.
     */
    NO_INTERNET_ERROR,
    TIMEOUT_ERROR,
    AUTHENTICATION_ERROR,
    NETWORK_ERROR,
    // Parsing errors.
    PARSE_ERROR,
    JSON_SYNTAX_EXCEPTION_ERROR,
    UNSUPPORTED_ENCODING_EXCEPTION_ERROR,
    MAPPING_ERROR,
    JSON_EXCEPTION_ERROR,
    MANDATORY_PROPERTIES_MISSING_ERROR,
    SERVER_ERROR,
    INVALID_REFRESH_TOKEN_ERROR,
    APP_MAINTENANCE_ERROR,
    CEASED_CUSTOMER_ERROR,
    UNEXPECTED_VALUE_RETURNED_FROM_SERVER_IN_LOCATION_FIELD_ERROR,
    LOCATION_FIELD_IS_NULL_OR_UNEXPECTED_REDIRECT_HOST_ERROR,
    INVALID_REQUEST_ERROR,
    INVALID_CREDENTIALS_ERROR,
    ACCESS_DENIED_ERROR,
    TEMPORARILY_UNAVAILABLE_ERROR,
    NOT_DOCUMENTED_ERROR,
    ACCOUNT_NUMBER_MISSING_ERROR,
    ACCESS_OR_ID_TOKEN_IS_NULL_ERROR,
    STATE_MISMATCH_ERROR,
    NO_EMAIL_OR_PHONE_IN_JWT_ERROR,
    /**
     * A separate constant from NO_INTERNET_ERROR; the two never compare equal.
     */
    NO_CONNECTION_WITH_INTERNET_ACCESS,
    // The error screen's own codes for answers no request maps yet.
    REQUEST_CANCELLED,
    RESOURCE_NOT_FOUND,
    INVALID_PLAN_CODE,
    BAD_RESPONSE_STATUS_CODE,
    TOO_MANY_REQUESTS,
    BAD_REQUEST
}
