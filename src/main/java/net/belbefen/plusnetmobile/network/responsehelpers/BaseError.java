package net.belbefen.plusnetmobile.network.responsehelpers;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Base class to define errors.
 */
public class BaseError {
    /**
     * The type of error.
     */
    public ErrorType errorType;

    /**
     * Status code associated to the error if one exists.
     */
    public int baseStatusCode;

    /**
     * Error message that is related to the failed network call
     */
    public String longErrorMessage = "";

    /**
     * The short error message for general consumption.
     */
    public String shortErrorMessage = "";

    /**
     * Creates a basic error that is then expanded upon by other error models.
     * @param errorType The type of error that occurred.
     * @param longErrorMessage Message that gives some information about the error.
     * @param baseStatusCode A status code that represents the error.
     */
    public BaseError(ErrorType errorType, String shortErrorMessage, String longErrorMessage, int baseStatusCode) {
        // Either message may be passed as null, which replaces the empty-string defaults, so
        // getMessage can then return null.
        this.errorType = errorType;
        this.longErrorMessage = longErrorMessage;
        this.shortErrorMessage = shortErrorMessage;
        this.baseStatusCode = baseStatusCode;
    }

    /**
     * Default constructor.
     */
    public BaseError() {
    }

    //region GET OPERATORS

    /**
     * Gets the type of error that occurred.
     * @return The error type as an {@link ErrorType} enum.
     */
    public ErrorType getErrorType() {
        return this.errorType;
    }
    /**
     * Returns the long message whatever the verbose-message flag says.
     */
    public String getLongErrorMessage() {
        return this.longErrorMessage;
    }
    /**
     * Gets information about the error.
     * @return A {@link String} message that contains information about the error.
     */
    public String getMessage() {
        // Read from Remote Config on every call, so the choice follows the currently activated
        // values. An absent key reads as false, which gives the short message.
        if (FirebaseRemoteConfig.getInstance().getBoolean("bool_show_verbose_error_messages")) {
            return this.longErrorMessage;
        }
        return this.shortErrorMessage;
    }

    /**
     * Gets the status code associated to the error.
     * @return Integer that represents the network status code.
     */
    public int getStatusCode() {
        return this.baseStatusCode;
    }
    //endregion


    //region SET OPERATORS

    /**
     * Sets the type of error that has occurred.
     * @param errorType An {@link ErrorType} enum value that represents the type of function error.
     */
    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    /**
     * Sets the network status code associated to the error.
     * @param statusCode Value that represents the network status code.
     */
    public void setStatusCode(int statusCode) {
        // PlusnetErrorResponse overrides this to write its own statusCode field instead.
        this.baseStatusCode = statusCode;
    }
    //endregion
}
