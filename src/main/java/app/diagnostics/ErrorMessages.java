package app.diagnostics;

/**
 * An internal SDK error, named by its code.
 */
public class ErrorMessages {

    public enum ErrorCode {
        API_TOKEN_PARSE_ERROR(100, "API token could not be parsed"),
        EMPTY_AUTH_GW(101, "API token has no auth gateway"),
        API_TOKEN_PROPERTY_ID_NO_DATA(102, "API token has no property id"),
        API_TOKEN_TOKEN_FIELD_NO_DATA(103, "API token has no token"),
        AUTH_NETWORK_ERROR(110, "Auth gateway is not reachable"),
        AUTH_ERROR(111, "Auth gateway refused the API token"),
        ACCESS_TOKEN_PARSE(120, "Access token could not be parsed"),
        ACCESS_TOKEN_EMPTY(121, "Access token is missing"),
        GET_CONFIG_EMPTY_ENDPOINT(122, "Access token has no configuration endpoint"),
        ACCESS_PROPERTY_ID_NO_DATA(123, "Access token has no property id"),
        CREATION_DATE_NO_DATA(124, "Access token has no creation time"),
        TTL_NO_DATA(125, "Access token has no ttl"),
        ACCESS_TOKEN_TOKEN_FIELD_NO_DATA(126, "Access token has no token"),
        CONFIGURATION(130, "Configuration could not be parsed: "),
        GET_CONFIG_ERROR(131, "Configuration could not be fetched"),
        RESOURCE_EMPTY_ENDPOINT(140, "Resource has no endpoint"),
        GET_RESOURCE_ERROR(141, "Resource could not be fetched"),
        GET_RESOURCE_TIMEOUT(142, "Resource fetch timed out");

        public final int code;
        public final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public final ErrorCode errorCode;

    public ErrorMessages(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return "(" + errorCode.code + ") " + errorCode.message;
    }
}
