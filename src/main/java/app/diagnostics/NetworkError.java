/*
 * Classifies an integer network status code once, at construction. The codes 408, 504 and -46
 * become TIMEOUT, -45 becomes NO_CONNECTION, and every other code becomes OTHER.
 */
package app.diagnostics;

//build network error from constructor
public class NetworkError {
    public enum ErrorType {
        NO_CONNECTION, TIMEOUT, OTHER
    }

    public int code;
    public ErrorType type;

    public NetworkError(int code) {

        this.code = code;
        if (code == 408 || code == 504 || code == -46) {
            type = ErrorType.TIMEOUT;
        } else if (code == -45) {
            type = ErrorType.NO_CONNECTION;
        } else {
            type = ErrorType.OTHER;
        }
    }
}
