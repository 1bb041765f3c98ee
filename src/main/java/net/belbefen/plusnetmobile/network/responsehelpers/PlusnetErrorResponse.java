package net.belbefen.plusnetmobile.network.responsehelpers;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

/**
 * Class to define the error model of API calls.
 */
public class PlusnetErrorResponse extends BaseError {
    /**
     * The debug code shown alongside the generic fallback message.
     */
    public String debugCode;

    /**
     * The message to show to the user for this error.
     */
    public String displayMessage;

    /**
     * The error code that is returned from when a request fails on the back-end of the API.
     */
    @SerializedName("code")
    public String errorCode;

    /**
     * The error description that is returned from when a request fails on the back-end of the API.
     */
    public String errorDescription = "";

    /**
     * The error message that is returned from when a request fails on the back-end of the API.
     */
    @SerializedName("message")
    public String errorMessage;

    /**
     * Error details for the error, intended to only be used in error logging.
     */
    public String errorDetailForErrorLogging;

    /**
     * The HTTP status code returned from when a network request fails.
     */
    public int statusCode = 0; // default status code

    //region CONSTRUCTORS

    public PlusnetErrorResponse() {
        super();
    }

    /**
     * Creates an error model
     * @param statusCode Error status code.
     * @param errorDescription Error description.
     * @param errorType Type of error.
     */
    public PlusnetErrorResponse(int statusCode, String errorDescription, ErrorType errorType) {
        // Sets only the subclass statusCode. baseStatusCode stays 0, so the two status fields can
        // differ.
        this();
        this.statusCode = statusCode;
        this.errorDescription = errorDescription;
        this.errorType = errorType;
    }

    /**
     * Constructor for handling network errors. Do not use for function errors!
     * @param errorType Type of error.
     * @param statusCode Network status code received from the server when this error occurred.
     */
    public PlusnetErrorResponse(ErrorType errorType, int statusCode) {
        // Writes both status fields, so the value is the same whichever field is read.
        this();
        this.errorType = errorType;
        this.baseStatusCode = statusCode;
        this.statusCode = statusCode;
    }
    //endregion

    //region GET OPERATORS
    /**
     * Returns the debug code that is equivalent to a network request.
     * @param errorLoggingOptInStatus Boolean which defines whether to expose verbose error messages. If true, verbose; if false, non-verbose.
     * @return The debug code for the error message if the error message is the generic fallback, otherwise the previously set debug code.
     */
    public String getDebugCode(boolean errorLoggingOptInStatus) {
        ConfigModel config = ConfigManager.getInstance().getConfig();

        // Computes and caches displayMessage only when it is absent. A value cached earlier is
        // reused even if errorCode or errorDescription has changed since.
        if(displayMessage == null) {
            getDisplayMessage();
        }

        // A debug code is built only for the generic fallback text. Specific messages, such as
        // over capacity or invalid credentials, leave debugCode as it was.
        if(displayMessage != null && displayMessage.equals(config.getConfigString("error_generic_fallback"))) {
            // The API code wins over the description; for example, code "22" gives "(Error code:
            // 22)". An empty code also takes this branch.
            if(errorCode != null) {
                debugCode = "(Error code: " + errorCode + ")";
            } else if (errorDescription != null && !errorDescription.isEmpty() && !errorDescription.equals(ResponseConstants.GENERIC_ERROR)) {
                // The listed descriptions appear only when the user has opted in to error logging;
                // without opt-in they leave debugCode unchanged.
                if(errorLoggingOptInStatus || !(errorDescription.equals(ResponseConstants.STATE_MISMATCH_ERROR)
                    || errorDescription.equals(ResponseConstants.ACCOUNT_NUMBER_MISSING_ERROR)
                    || errorDescription.equals(ResponseConstants.NO_EMAIL_OR_PHONE_IN_JWT_ERROR)
                    || errorDescription.equals(ResponseConstants.CEASED_CUSTOMER_ERROR)
                    || errorDescription.equals(ResponseConstants.ACCESS_OR_ID_TOKEN_IS_NULL)
                    || errorDescription.equals(ResponseConstants.UNEXPECTED_VALUE_RETURNED_FROM_SERVER_IN_LOCATION_FIELD)
                    || errorDescription.equals(ResponseConstants.LOCATION_FIELD_IS_NULL_OR_UNEXPECTED_REDIRECT_HOST)
                    || errorDescription.equals(ResponseConstants.ERROR_NOT_DOCUMENTED))) {
                    // The logging detail is appended only with opt-in, for example "(Error code:
                    // server_error timeout)".
                    if(errorLoggingOptInStatus) {
                        if(errorDetailForErrorLogging != null && !errorDetailForErrorLogging.isEmpty()) {
                            debugCode = "(Error code: " + errorDescription + " " + errorDetailForErrorLogging + ")";
                        } else {
                            debugCode = "(Error code: " + errorDescription + ")";
                        }
                    } else {
                        debugCode = "(Error code: " + errorDescription + ")";
                    }
                }
            }
        }

        // May be null when no branch set it, or may be a value left from an earlier call.
        return debugCode;
    }

    /**
     * Gets the error message.
     * @return The error message.
     */
    public String getDisplayMessage() {
        // Always overwrites displayMessage, which also replaces the value getDebugCode compares
        // against.
        ConfigModel config = ConfigManager.getInstance().getConfig();

        // A null or empty code falls back to the description. Only invalid_credentials gets its
        // own text; everything else gets the generic fallback.
        if (errorCode == null || errorCode.equalsIgnoreCase("")) {
            if (errorDescription != null) {
                switch (errorDescription) {
                    case ResponseConstants.INVALID_CREDENTIALS_ERROR:
                        displayMessage = config.getConfigString("error_login_invalid_username_password");
                        break;
                    default:
                        displayMessage = config.getConfigString("error_generic_fallback");
                        break;
                }
            } else {
                displayMessage = config.getConfigString("error_generic_fallback");
            }
        } else {
            // Codes are matched as exact strings, so "6" does not match OVER_CAPACITY_CODE "06".
            switch (errorCode) {
                case ResponseConstants.OVER_CAPACITY_CODE:
                    displayMessage = config.getConfigString("error_api_over_capacity");
                    break;
                case ResponseConstants.REQUEST_TIMEOUT_CODE:
                    displayMessage = config.getConfigString("error_api_request_timeout");
                    break;
                case ResponseConstants.INVALID_REFRESH_TOKEN_CODE:
                    displayMessage = config.getConfigString("error_api_invalid_refresh_token");
                    break;
                default:
                    displayMessage = config.getConfigString("error_generic_fallback");
            }
        }

        return this.displayMessage;
    }

    /**
     * Gets the error code.
     * @return The error code.
     */
    public String getErrorCode() {
        return this.errorCode;
    }

    /**
     * Gets the error description.
     * @return The error description.
     */
    public String getErrorDescription() {
        return this.errorDescription;
    }

    /**
     * Gets the error details for the error which is intended to get logged.
     * @return Error details for logging the error.
     */
    public String getErrorDetailForErrorLogging() {
        return this.errorDetailForErrorLogging;
    }

    /**
     * Gets the error message within the error.
     * @return A {@link String} representation of the error message.
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Gets the status code associated to the error.
     * @return Integer that represents the network status code.
     */
    @Override
    public int getStatusCode() {
        // Returns the subclass field, not baseStatusCode. Only the constructor taking ErrorType
        // first sets both fields.
        return this.statusCode;
    }
    //endregion


    //region SET OPERATORS

    /**
     * Sets the error code.
     * @param errorCode A {@link String} representation of the error code.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Sets the error description.
     * @param errorDescription A {@link String} representation of the error's description.
     */
    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    /**
     * Sets the error details for the error which is intended to get logged.
     * @param errorDetailForErrorLogging The error details for the error.
     */
    public void setErrorDetailForErrorLogging(String errorDetailForErrorLogging) {
        this.errorDetailForErrorLogging = errorDetailForErrorLogging;
    }

    /**
     * Sets the error message.
     * @param errorMessage A {@link String} representation of the error message.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Sets the status code for the error.
     * @param statusCode Value that represents the network status code.
     */
    @Override
    public void setStatusCode(int statusCode) {
        // Updates only this class's field; baseStatusCode keeps its previous value.
        this.statusCode = statusCode;
    }
    //endregion
}
