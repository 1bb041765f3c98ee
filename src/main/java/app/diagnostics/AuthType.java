package app.diagnostics;

/**
 * Which token a request is authorised with.
 */
public final class AuthType {

    public enum TokenType {
        API_TOKEN,
        ACCESS_TOKEN
    }
}
