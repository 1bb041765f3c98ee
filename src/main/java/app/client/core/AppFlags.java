package app.client.core;

/**
 * Build flags read at start-up. Release builds keep logs out of files.
 */
public class AppFlags {
    public static boolean fileLogging = false;
}
