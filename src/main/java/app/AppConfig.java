package app;

/**
 * Build configuration read by the logger. Release builds log nothing.
 */
public class AppConfig {
    public static boolean debugLogging = false;
}
