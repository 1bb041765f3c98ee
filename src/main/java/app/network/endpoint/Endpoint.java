package app.network.endpoint;

/**
 * The API calls of the app. AnalyticsTracker switches on the ordinals, so the order is fixed:
 * REMOTE_CONFIG, LOGIN and LOGOUT hold the places of the events it logs for them.
 */
public enum Endpoint {
    CONFIG,
    HELP_CONTENT,
    REMOTE_CONFIG,
    AUTHORIZE,
    LOGIN,
    AUTHORIZE_OTP_GENERATE,
    AUTHORIZE_OTP_VALIDATE,
    AUTHORIZE_TOKEN,
    REFRESH_TOKEN,
    REVOKE_TOKEN,
    CUSTOMER_DETAILS,
    USAGE_SUMMARY,
    LIVE_PERSON_TOKEN,
    CURRENT_BOLT_ONS,
    GET_ALL_BILLS,
    GET_BILL,
    GET_SMART_CAP,
    GET_CHANGE_PLAN,
    SET_NEW_PLAN,
    PCICS,
    GET_ITEMISED_USAGE,
    LOGOUT,
    CONTACT_PREFERENCES,
    SET_SMART_CAP
}
