package app.diagnostics;

/**
 * The error an SDK call reports to the app: a public status, or an internal error passed on with
 * its own code and message.
 */
public class ApiResponse {

    public enum Status {
        SDK_NOT_INITIALIZED(1, "SDK is not initialized"),
        SDK_INITIALIZATION_IN_PROGRESS(2, "SDK initialization is in progress"),
        SDK_IS_ALREADY_INITIALIZED(3, "SDK is already initialized"),
        SDK_WAS_STOPPED(4, "SDK was stopped"),
        SDK_IS_KILLED(5, "SDK is killed"),
        FORM_NOT_EXISTS_OR_NOT_PUBLISH(6, "Form does not exist or is not published");

        public final int code;
        public final String message;

        Status(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public final Status status;
    public final int code;
    public final String message;

    public ApiResponse(Status status) {
        this.status = status;
        this.code = status.code;
        this.message = status.message;
    }

    public ApiResponse(ErrorMessages error) {
        this.status = null;
        this.code = error.errorCode.code;
        this.message = error.getMessage();
    }

    public String getMessage() {
        return message;
    }
}
