package app;

/**
 * Build flags of the release build: no debug logging, no log files.
 */
public class AppConfig {
    public static boolean debugLogging = false;
    public static boolean fileLogging = false;
}
