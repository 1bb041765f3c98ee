/*
 * Holds the fixed strings that error handling compares server answers against: two-digit API error
 * codes, error description keys, response field names and key prefixes. PlusnetErrorResponse uses
 * several of these as switch case labels, so each one used there must stay a compile-time constant
 * String. The codes are matched as text, so "06" matches but "6" does not.
 */
package net.belbefen.plusnetmobile.network.responsehelpers;

/**
 * Contains constants that are specifically related to usage of the Response package.
 */
public class ResponseConstants {
    // Status codes

    public static final String ERROR_UNACCEPTABLE_STATUS_CODE = "Response status code was unacceptable: ";

    // API status codes

    public static final String INTERNAL_ERROR_CODE = "01";

    /**
     * In getDisplayMessage an errorCode of "06" selects the error_api_over_capacity config string;
     * because that differs from the generic fallback, getDebugCode then leaves debugCode as it
     * was.
     */
    public static final String OVER_CAPACITY_CODE = "06";

    public static final String INVALID_URL_PARAM_CODE = "20";

    public static final String MISSING_BODY_CODE = "21";

    public static final String INVALID_BODY_CODE = "22";

    public static final String MISSING_BODY_FIELD_CODE = "23";

    public static final String INVALID_BODY_FIELD_CODE = "24";

    public static final String MISSING_HEADER_CODE = "25";

    public static final String INVALID_HEADER_CODE = "26";

    public static final String MISSING_QUERY_STRING_PARAM_CODE = "27";

    public static final String INVALID_QUERY_STRING_PARAM_CODE = "28";

    public static final String BAD_REQUEST_CODE = "29";

    /**
     * Matched in getDisplayMessage to select the error_api_invalid_refresh_token config string.
     */
    public static final String INVALID_REFRESH_TOKEN_CODE = "30";

    public static final String INVALID_GRANT_TYPE_CODE = "31";

    public static final String MISSING_CREDENTIALS_CODE = "40";

    public static final String INVALID_CREDENTIALS_CODE = "41";

    public static final String EXPIRED_CREDENTIALS_CODE = "42";

    public static final String FORBIDDEN_REQUESTER_CODE = "51";

    public static final String FORBIDDEN_USER_CODE = "52";

    public static final String TOO_MANY_REQUESTS_CODE = "53";

    public static final String RESOURCE_NOT_FOUND_CODE = "60";

    public static final String METHOD_NOT_ALLOWED_CODE = "61";

    public static final String NOT_ACCEPTABLE_CODE = "62";

    /**
     * Matched in getDisplayMessage to select the error_api_request_timeout config string; any
     * errorCode other than "06", "30" or "63" falls to the generic fallback there.
     */
    public static final String REQUEST_TIMEOUT_CODE = "63";

    public static final String LENGTH_REQUIRED_CODE = "64";

    public static final String PRECONDITION_FAILED_CODE = "65";

    public static final String REQUEST_ENTITY_TOO_LARGE_CODE = "66";

    public static final String REQUEST_URI_TOO_LONG = "67";

    // API statuses

    public static final String PAID_SUCCESS = "success";

    // Error keys

    public static final String MAX_ATTEMPTS_REACHED_KEY = "max attempts reached";
    public static final String PIN_INVALID_KEY = "pin passed is invalid";
    /**
     * Holds the same text as TEMPORARILY_UNAVAILABLE_ERROR, so a comparison against either
     * constant matches the same value.
     */
    public static final String TEMPORARILY_UNAVAILABLE_KEY = "temporarily_unavailable";
    public static final String CEASED_CUSTOMER_KEY = "access_restricted";
    public static final String INVALID_VALUE_ERROR = "invalid value";
    public static final String CLIENT_AUTHENTICATION_ERROR_MESSAGE = "client authentication failed";
    public static final String TEMPORARILY_UNAVAILABLE_ERROR = "temporarily_unavailable";
    /**
     * Holds the same text as ACCESS_DENIED_ERROR.
     */
    public static final String ACCESS_DENIED = "access_denied";
    public static final String APP_MAINTENANCE_ERROR = "app_maintenance_error";

    /**
     * This key and the description keys for the location field, ceased customers, a missing email
     * or phone, a missing account number, a state mismatch, undocumented errors and null tokens
     * produce a debug code in getDebugCode only when the caller passes errorLoggingOptInStatus as
     * true.
     */
    public static final String UNEXPECTED_VALUE_RETURNED_FROM_SERVER_IN_LOCATION_FIELD = "unexpected_value_returned_from_server_in_location_field";
    public static final String LOCATION_FIELD_IS_NULL_OR_UNEXPECTED_REDIRECT_HOST = "location_field_is_null_or_unexpected_redirect_host";
    public static final String ACCESS_DENIED_ERROR = "access_denied";
    public static final String CEASED_CUSTOMER_ERROR = "ceased_customer_error";
    /**
     * When errorCode is null or empty, getDisplayMessage maps this description to the
     * error_login_invalid_username_password config string instead of the generic fallback.
     */
    public static final String INVALID_CREDENTIALS_ERROR = "invalid_credentials";
    public static final String NO_EMAIL_OR_PHONE_IN_JWT_ERROR = "no_email_or_phone_in_jwt_error";
    public static final String ACCOUNT_NUMBER_MISSING_ERROR = "account_number_missing_error";
    public static final String STATE_MISMATCH_ERROR = "state_mismatch_error";
    public static final String MANDATORY_PARAMETER_MISSING_ERROR = "mandatory parameter is not supplied";
    public static final String ACCESS_DENIED_CODE = "50";
    public static final String SERVER_ERROR = "server_error";
    public static final String INVALID_REQUEST_ERROR = "invalid_request";
    public static final String ERROR_NOT_DOCUMENTED = "error_not_documented";
    public static final String MANDATORY_FIELDS_MISSING = "mandatory fields missing";
    public static final String ACCESS_OR_ID_TOKEN_IS_NULL = "access_or_id_token_is_null";

    /**
     * getDebugCode never builds a debug code from this description, so an error that carries it
     * keeps whatever debugCode it already had.
     */
    public static final String GENERIC_ERROR = "generic_error";
    public static final String NO_INTERNET_ERROR = "no_internet_error";
    public static final String INVALID_REQUEST_ID_ERROR = "invalid_request_id";
    public static final String INVALID_REFRESH_TOKEN_ERROR = "invalid_token_after_refresh";

    public static final String CONNECTION_PROBLEM_KEY = "connection problem. please try again";
    public static final String CODE_CHALLENGE_INVALID_KEY = "code_challenge is incorrect";

    // Response keys

    public static final String ERROR_KEY = "error";
    public static final String ACCOUNT_NUMBER_KEY = "account_number";
    public static final String CEASE_DATE = "cease_date";
    public static final String EMAIL_KEY = "emailId";
    public static final String GIVEN_NAME_KEY = "given_name";
    public static final String PHONE_NUMBER_KEY = "phone_number";
    public static final String ERROR_DESCRIPTION_KEY = "error_description";
    public static final String DATE_HEADER_KEY = "Date";
    public static final String LOCATION_HEADER_KEY = "Location";

    public static final String CODE_KEY = "code=";
    public static final String OTP_DETAILS_KEY = "otp_details=";
    public static final String STATE_KEY = "state=";
    /**
     * Holds the same text as REQUEST_ID_KEY on the next line.
     */
    public static final String REQUEST_ID_LOGIN_KEY = "requestId=";
    public static final String REQUEST_ID_KEY = "requestId=";

    // Misc

    public static final String REDIRECT_HOST = "https://app.example/redirect";
}
